/*
 * Shows one place on a map: onCreate stores the coordinate text from the intent and asks the map
 * fragment for its map. onMapReady is called once the map is ready; it parses that text, drops a
 * marker there and centres the camera on it.
 */
package com.ellebex.mobile.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ellebex.mobile.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class LocationActivity extends AppCompatActivity implements OnMapReadyCallback {
    private String koordinate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        // "lat,lng"
        koordinate = getIntent().getStringExtra("google maps koordinate lokacije");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Example: "44.5, 17.2" splits into "44.5" and " 17.2", which are trimmed and parsed into
        // latitude 44.5 and longitude 17.2, then shown at zoom 15.
        String[] latLng = koordinate.split(",");
        LatLng lokacija = new LatLng(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
        googleMap.addMarker(new MarkerOptions().position(lokacija));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lokacija, 15));
    }
}
