/*
 * A bare activity that sets no layout and does nothing beyond the base onCreate.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Activity;
import android.os.Bundle;

public class GoogleAdTestActivity extends  Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

}
