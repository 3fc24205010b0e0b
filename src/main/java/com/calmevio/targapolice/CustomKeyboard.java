package com.calmevio.targapolice;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The on-screen keyboard of the lookup screens: a KeyboardView of the layout, loaded from one of
 * the res/xml/key*.xml keyboards, that types into the fields registered with it in place of the
 * system keyboard. Key codes: a character's own code types it, DELETE erases before the cursor,
 * CANCEL hides the keyboard, DONE ("Ricerca"/"Salva") hides it and presses the registered button,
 * KEYCODE_OGGI types today's date.
 */
public class CustomKeyboard {

    /** The key that types today's date (keynumericaodierna). */
    public static final int KEYCODE_OGGI = -10;

    private final Activity mHostActivity;
    private final KeyboardView mKeyboardView;
    private Button mRicercaButton;

    public CustomKeyboard(Activity host, int viewid, int layoutid) {
        mHostActivity = host;
        mKeyboardView = host.findViewById(viewid);
        mKeyboardView.setKeyboard(new Keyboard(host, layoutid));
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
        mHostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private final KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            View focus = mHostActivity.getWindow().getCurrentFocus();
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                hideCustomKeyboard();
                return;
            }
            if (primaryCode == Keyboard.KEYCODE_DONE) {
                hideCustomKeyboard();
                if (mRicercaButton != null) {
                    mRicercaButton.performClick();
                }
                return;
            }
            if (!(focus instanceof EditText)) {
                return;
            }
            EditText edittext = (EditText) focus;
            Editable editable = edittext.getText();
            int start = Math.max(edittext.getSelectionStart(), 0);
            int end = Math.max(edittext.getSelectionEnd(), 0);
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (end > start) {
                    editable.delete(start, end);
                } else if (start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == KEYCODE_OGGI) {
                editable.replace(start, end, new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).format(new Date()));
            } else if (primaryCode > 0) {
                editable.replace(start, end, Character.toString((char) primaryCode));
            }
        }

        @Override public void onPress(int primaryCode) { }
        @Override public void onRelease(int primaryCode) { }
        @Override public void onText(CharSequence text) { }
        @Override public void swipeLeft() { }
        @Override public void swipeRight() { }
        @Override public void swipeDown() { }
        @Override public void swipeUp() { }
    };

    public boolean isCustomKeyboardVisible() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    public void showCustomKeyboard(View v) {
        mKeyboardView.setVisibility(View.VISIBLE);
        mKeyboardView.setEnabled(true);
    }

    public void hideCustomKeyboard() {
        mKeyboardView.setVisibility(View.GONE);
        mKeyboardView.setEnabled(false);
    }

    /** Types into the field with this id instead of the system keyboard. */
    public void registerEditText(int resid) {
        EditText edittext = mHostActivity.findViewById(resid);
        edittext.setShowSoftInputOnFocus(false);
        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomKeyboard(v);
            }
        });
    }

    /** The same for an AutoCompleteTextView (an EditText too). */
    public void registerAutocomplete(int resid) {
        registerEditText(resid);
    }

    /** The button that the keyboard's Ricerca/Salva key presses. */
    public void registerRiceraButton(Button button) {
        mRicercaButton = button;
    }
}
