package com.calmevio.targapolice;

import android.app.Activity;

/** The launcher: filled in by the start issue. */
public class Avvio extends Activity {
}
