package com.calmevio.targapolice;

import android.app.Activity;

/** Settings: filled in by the start issue. */
public class Impostazioni extends Activity {
}
