#!/usr/bin/env bash
# unpack-aars.sh AAR_DIR UNPACK_DIR CLASSES_DIR
# Unpacks each AAR of AAR_DIR into UNPACK_DIR/<name> (res/ and AndroidManifest.xml stay there for
# aapt) and the classes of its classes.jar and libs/*.jar into CLASSES_DIR.
set -euo pipefail
aars=$1 unpacked=$2 classes=$3
rm -rf "$unpacked"
mkdir -p "$unpacked" "$classes"
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$unpacked/$name"
  for jar in "$unpacked/$name/classes.jar" "$unpacked/$name"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
done
