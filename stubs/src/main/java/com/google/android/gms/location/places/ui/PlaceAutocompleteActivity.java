// Stand-in for Google Play services' place autocomplete screen: the place is what the user types, "name" or "name;lat,lng".
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PlaceAutocompleteActivity extends Activity {
    static final String NAME = "name";
    static final String LAT = "lat";
    static final String LNG = "lng";
    static final String STATUS = "status";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText text = new EditText(this);
        text.setId(android.R.id.edit);
        text.setHint("nazwa;lat,lng");
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("OK");
        ok.setOnClickListener(view -> pick(text.getText().toString()));
        layout.addView(text);
        layout.addView(ok);
        setContentView(layout);
    }

    /**
     * A name typed without ";" comes back with no position at all, unlike a real picked place,
     * which always carries one.
     */
    private void pick(String typed) {
        String[] parts = typed.split(";", 2);
        Intent data = new Intent().putExtra(NAME, parts[0].trim());
        int result = RESULT_OK;
        if (parts.length > 1) {
            String[] latLng = parts[1].split(",");
            try {
                data.putExtra(LAT, Double.parseDouble(latLng[0].trim())).putExtra(LNG, Double.parseDouble(latLng[1].trim()));
            } catch (RuntimeException e) {
                data.putExtra(STATUS, "Not a position: " + parts[1]);
                result = PlaceAutocomplete.RESULT_ERROR;
            }
        }
        setResult(result, data);
        finish();
    }
}
