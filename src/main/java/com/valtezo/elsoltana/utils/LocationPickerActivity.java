/*
 * Shows a map on which the user picks one point. The chosen point starts from the incoming extras
 * when both are present. onMapReady shows it and installs a tap listener that moves or creates the
 * single marker. confirmLocation hands the point back. The map loads asynchronously, so the point
 * from the intent is set before the map exists and is drawn only once it is ready.
 */
package com.valtezo.elsoltana.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valtezo.elsoltana.R;

/**
 * Lets the user pick a place on the map: it opens on the "latitude"/"longitude" extras when
 * given, a tap moves the marker, and confirming returns the marker's place under the same keys.
 */
public class LocationPickerActivity extends AppCompatActivity implements OnMapReadyCallback {
    LatLng chosen;
    Marker marker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_picker);
        Intent intent = getIntent();
        if (intent.hasExtra("latitude") && intent.hasExtra("longitude")) {
            // Both keys are checked first because getDoubleExtra falls back to 0, so one missing
            // key would otherwise put the marker at latitude or longitude 0.
            chosen = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
        }
        ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        if (chosen != null) {
            marker = googleMap.addMarker(new MarkerOptions().position(chosen));
            // The camera opens at zoom level 15 centred on the start point, close enough to see
            // streets.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(chosen, 15));
        }
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                chosen = latLng;
                // A marker is created here only on the first tap when no start point was given.
                // After that it is moved, so the map holds one marker at most.
                if (marker == null) {
                    marker = googleMap.addMarker(new MarkerOptions().position(latLng));
                } else {
                    marker.setPosition(latLng);
                }
            }
        });
    }

    public void confirmLocation(View view) {
        // When nothing was picked, no result is set, and the caller gets RESULT_CANCELED with no
        // data.
        if (chosen != null) {
            Intent data = new Intent();
            data.putExtra("latitude", chosen.latitude);
            data.putExtra("longitude", chosen.longitude);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
