#!/usr/bin/env bash
# aapt.sh MANIFEST APP_RES AAR_UNPACK_DIR GEN_DIR APK EXTRA_PACKAGES
# One aapt run writes R.java, with the same ids, for the manifest's package, each package in
# EXTRA_PACKAGES (colon separated) and every unpacked AAR's package, and links resources.ap_.
set -euo pipefail
manifest=$1 res=$2 aars=$3 gen=$4 apk=$5 extra=$6
args=() pkgs=$extra
for dir in "$aars"/*/; do
  if [ -d "$dir/res" ]; then args+=(-S "$dir/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  case ":$pkgs:" in *":$pkg:"*) ;; *) pkgs="$pkgs:$pkg" ;; esac
done
rm -rf "$gen"
mkdir -p "$gen" "$(dirname "$apk")"
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$apk" --extra-packages "$pkgs"
