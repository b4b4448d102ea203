package com.evmeria.raymanga.ui.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.evmeria.raymanga.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The Google-ad test screen, registered in the manifest, opens from an explicit intent and
 * shows an empty screen.
 */
public class GoogleAdTestActivityTest extends AppTestCase {

    @Test
    public void opensEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleAdTestActivity.class);
        GoogleAdTestActivity activity = Robolectric.buildActivity(GoogleAdTestActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
