/*
 * Lets the user search, add, edit and delete tax-code entries (codice fiscale or partita IVA)
 * stored in the Firebase Realtime Database under BLACK-LIST/PRESTANOMI, where each entry's node
 * key is the tax code itself. A spinner switches the screen between a search form and an insert
 * form. A search runs through SearchRecord and shows the hit as a single row in RecordListAdapter.
 * That row's buttons either open an edit form, saved through UpdateRecord, or confirm and run
 * DeleteRecord. Each database action first shows the shared pDialog1 and sets flagMenu, and the
 * helper classes dismiss the dialog and clear SalvataggioInCorso once their work is queued or
 * answered. The Salva button inserts or updates depending on which spinner item is selected at the
 * time.
 */
package com.calmevio.targapolice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * All screen state lives in fields of the activity, so the inner helper classes read and change
 * the same widgets and flags directly instead of receiving them as arguments.
 */
public class WebBlackList_CF  extends Activity {
    TextView textView0, textView1, textView2, textView3;
    private DatabaseReference mDatabase;
    /**
     * One progress dialog reference shared by every action. Each action replaces it with a new
     * instance before showing it, and HideProgress and the completion callbacks dismiss whichever
     * instance the field holds at that moment.
     */
    ProgressDialog pDialog1;
    Button Ricerca, Salva, menu, caricaCF;
    EditText rispostaTotale1, codiceFiscaleRicerca, codiceFiscaleInserimento, note, riferimento;
    /**
     * Static strings that carry values between the listeners and the helper classes.
     * codiceFiscaleListView is the node key that UpdateRecord and DeleteRecord act on; the row
     * buttons set it before either helper runs. The other ...View fields hold the rest of that
     * row's values for the permission check.
     */
    public static String codiceFiscaleRicercaTXT = "", codiceFiscaleRicercaTXT2 = "", NomeEnteRicercaTXT2 = "", codiceFiscaleInserimentoTXT = "", modificabileTuttiView = "", flagTuttiModifica = "", noteTXT = "",
            modificabileRicercaTXT2 = "", nomeEnteView = "", noteRicercaTXT2 = "", codiceFiscaleListView = "", noteListView = "", dataRegistrazioneTXT2 = "", dataRegistrazioneView = "";
    Toast toast;
    /**
     * Supplies BWlistNomeEnte, the entity name of this installation, and CodiceIDutente. The
     * insert path requires BWlistNomeEnte to be non-empty and stores it with the record. The row
     * buttons compare a record's entity against it to decide whether edit and delete are allowed.
     * CodiceIDutente is written into new records with the prefix "P.".
     */
    EmissionStandardTable globals = new EmissionStandardTable();
    Spinner tipoOperazione;
    CheckBox checkTuttiModifica;
    ListView listView;
    /**
     * Row index taken from the list when the delete button is pressed. DeleteRecord uses it to
     * drop that row from adapterListView after the database node has been found.
     */
    int posizioneIndiceListView;
    /**
     * Rebuilt by each successful search. DeleteRecord uses it to remove the deleted row.
     */
    RecordListAdapter adapterListView;
    /**
     * Two on-screen keyboards: mCustomKeyboard serves the search field and triggers Ricerca, and
     * salvaCustomKeyboard serves the insert field and triggers Salva. They use separate keyboard
     * views and key layouts, so one must be hidden when the other form is in use.
     */
    CustomKeyboard mCustomKeyboard, salvaCustomKeyboard;
    LinearLayout LinearLayout4;
    final Context context = this;
    /**
     * flagMenu is true while a result list, an edit form or a pending database action is on
     * screen. While it is true, Back goes through the menu button to the start view instead of
     * closing the activity.
     */
    boolean Avvio = false, flagMenu;
    /**
     * Source of the bulk insert performed by the caricaCF button.
     */
    CodiceFiscaleList cfList = new CodiceFiscaleList();
    /**
     * Set when an insert or update is started and cleared by the helper that ran it. While it is
     * true, a second tap on Salva is ignored, which prevents duplicate writes for the same form.
     */
    boolean SalvataggioInCorso = false;
//----------------------------------------------------A T T I V I T Y---------------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // Back is handled in priority order. First it leaves a result or edit view by simulating
        // the menu button, which also clears flagMenu. Then it closes any open custom keyboard.
        // Only when neither applies does it close the activity.
        if (flagMenu == true) {
            menu.performClick();
            return;
        }
        // The single | evaluates both visibility checks. If either keyboard is open, both are
        // hidden and the activity stays open.
        if (salvaCustomKeyboard.isCustomKeyboardVisible() | mCustomKeyboard.isCustomKeyboardVisible()) {
            salvaCustomKeyboard.hideCustomKeyboard();
            mCustomKeyboard.hideCustomKeyboard();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait before the layout is set, so the custom keyboards always
        // get a portrait layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.webblacklist_cf);
        //---------------------F I R E B A S E--Realtime Database------------------
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // LinearLayout4 is hidden when a search result is shown and made visible again by the
        // spinner, the menu button and the edit button.
        LinearLayout4 = findViewById(R.id.LinearLayout4);
        tipoOperazione = findViewById(R.id.tipoOperazione);
        Ricerca = findViewById(R.id.ricerca);
        Salva = findViewById(R.id.Salva);
        menu = findViewById(R.id.menu);
        caricaCF = findViewById(R.id.caricaCF);
        // The bulk-load button starts hidden, and nothing in this class makes it visible again.
        caricaCF.setVisibility(View.GONE);
        rispostaTotale1 = findViewById(R.id.rispostaTotale1);
        codiceFiscaleRicerca = findViewById(R.id.codiceFiscaleRicerca);
        codiceFiscaleInserimento = findViewById(R.id.codiceFiscaleInserimento);
        note = findViewById(R.id.note);
        riferimento = findViewById(R.id.riferimento);
        listView= findViewById(R.id.listView);
        textView0 = findViewById(R.id.textView0);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        checkTuttiModifica = findViewById(R.id.checkTuttiModifica);
        //--------------S P I N N E R----------------
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"RICERCA", "NUOVO INSERIMENTO"});
        // Item order matters: position 0 is "RICERCA", which the menu button relies on when it
        // calls setSelection(0).
        tipoOperazione.setAdapter(adapter);
        tipoOperazione.setBackgroundResource(R.drawable.editlostfocus2);
        tipoOperazione.setFocusableInTouchMode(true);
        tipoOperazione.setFocusable(false);
        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);
        // Start state: only the search widgets stay visible. The insert, edit and result widgets
        // are hidden until the spinner, a search or the edit button shows them.
        rispostaTotale1.setVisibility(View.GONE);
        codiceFiscaleInserimento.setVisibility(View.GONE);
        checkTuttiModifica.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
        textView3.setVisibility(View.GONE);
        note.setVisibility(View.GONE);
        Salva.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        menu.setVisibility(View.GONE);
        riferimento.setVisibility(View.GONE);
        riferimento.setTextColor(Color.BLACK);
        textView0.setTextColor(Color.YELLOW);
        //--------------------INIZIALIZZAZIONE TASTIERA RICERCA a SCHERMO---------------------------
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
        // The search keyboard edits codiceFiscaleRicerca, and its search key is bound to Ricerca,
        // so pressing it runs the same handler as the on-screen button.
        mCustomKeyboard.registerEditText(R.id.codiceFiscaleRicerca);
        mCustomKeyboard.registerRiceraButton(Ricerca);
        //--------------------INIZIALIZZAZIONE TASTIERA SALVA a SCHERMO----------------------------
        salvaCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview1, R.xml.keytarga_salva);
        salvaCustomKeyboard.registerEditText(R.id.codiceFiscaleInserimento);
        // The insert keyboard is bound to Salva the same way, so its confirm key runs the insert
        // or update handler below.
        salvaCustomKeyboard.registerRiceraButton(Salva);
        //-----------H I N T--------------
        codiceFiscaleInserimento.setHint("Codice Fiscale/P.IVA");
        codiceFiscaleRicerca.setHint("Codice Fiscale/P.IVA");
        note.setHint("Note");
        codiceFiscaleInserimento.setHintTextColor(Color.LTGRAY);
        codiceFiscaleRicerca.setHintTextColor(Color.LTGRAY);
        note.setHintTextColor(Color.LTGRAY);
        // Opens the search keyboard at start, so the user can type a code without first tapping
        // the field.
        mCustomKeyboard.showCustomKeyboard(codiceFiscaleRicerca);
        //------------------------------------------------------------------------------------------

        caricaCF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The registration date is today's date as zero-padded day/month/four-digit year.
                // That string is stored with every record in this batch.
                String TimeStamp = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN).format(Calendar.getInstance().getTime());
                //---Animazione apertura----
                pDialog1 = new ProgressDialog(WebBlackList_CF.this,R.style.CustomDialog);
                // Each progress dialog is cancelable, so the user can dismiss it while the
                // database work continues in the background.
                pDialog1.setMessage("Attendere...");
                pDialog1.setTitle("Registrazione in corso");
                pDialog1.setIndeterminate(false);
                pDialog1.setCancelable(true);
                pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                pDialog1.show();
                //----------------------------
                // ListaCF holds groups of four values per record
                for (int i = 0; i < cfList.ListaCF.length; i = i + 4) {
                    // Every group of four entries becomes one insert, in the order code, notes,
                    // edit flag, entity. With 8 entries, i takes the values 0 and 4, giving two
                    // inserts. The array length must be a multiple of four, because a trailing
                    // group of fewer than four would index past the end. Each InsertRecord checks
                    // for duplicates on its own and dismisses the same pDialog1 when it finishes.
                    new InsertRecord().open(cfList.ListaCF[i], cfList.ListaCF[i+1], cfList.ListaCF[i+2], cfList.ListaCF[i+3], TimeStamp);
                }
            }
        });
        tipoOperazione.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every change of mode first hides both keyboards, clears flagMenu, empties the
                // inputs and hides both forms and the result text. Only then does it show the
                // widgets of the chosen mode, so nothing from the previous mode stays on screen.
                salvaCustomKeyboard.hideCustomKeyboard();
                mCustomKeyboard.hideCustomKeyboard();
                flagMenu = false;
                codiceFiscaleRicerca.setText("");
                codiceFiscaleRicerca.setVisibility(View.GONE);
                Ricerca.setVisibility(View.GONE);
                textView1.setVisibility(View.GONE);
                codiceFiscaleInserimento.setVisibility(View.GONE);
                checkTuttiModifica.setVisibility(View.GONE);
                textView2.setVisibility(View.GONE);
                textView3.setVisibility(View.GONE);
                note.setVisibility(View.GONE);
                Salva.setVisibility(View.GONE);
                riferimento.setVisibility(View.GONE);
                note.setText("");
                codiceFiscaleInserimento.setText("");
                rispostaTotale1.setText("");
                rispostaTotale1.setVisibility(View.GONE);
                String selItem = (String) parent.getItemAtPosition(position);
                // The mode is chosen by comparing the item text with the two strings given to the
                // adapter in onCreate.
                if (selItem.equals("RICERCA")) {
                    codiceFiscaleRicerca.setVisibility(View.VISIBLE);
                    Ricerca.setVisibility(View.VISIBLE);
                    textView1.setVisibility(View.VISIBLE);
                    codiceFiscaleRicerca.requestFocus();
                    mCustomKeyboard.showCustomKeyboard(codiceFiscaleRicerca);
                }
                if (selItem.equals("NUOVO INSERIMENTO")) {
                    codiceFiscaleInserimento.setVisibility(View.VISIBLE);
                    checkTuttiModifica.setVisibility(View.VISIBLE);
                    checkTuttiModifica.setChecked(false);
                    textView2.setVisibility(View.VISIBLE);
                    textView3.setVisibility(View.VISIBLE);
                    note.setVisibility(View.VISIBLE);
                    Salva.setVisibility(View.VISIBLE);
                    codiceFiscaleInserimento.requestFocus();
                    // Shown again here because a search result hides LinearLayout4.
                    LinearLayout4.setVisibility(View.VISIBLE);
                    salvaCustomKeyboard.showCustomKeyboard(codiceFiscaleInserimento);
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        tipoOperazione.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When the spinner takes focus, the search keyboard is closed so it does not cover
                // the dropdown.
                if (hasFocus) {
                    mCustomKeyboard.hideCustomKeyboard();
                }
            }
        });
        //---------Mette in maiuscolo i caratteri inseriti MANUALMENTE - Codice Fiscale-----------
        codiceFiscaleRicerca.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Each change to the field gives a 12 ms vibration as key feedback. Uppercasing
                // below changes the text again, so a lowercase keystroke produces two vibrations.
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(12);
                Avvio = true;
                String txt = s.toString();
                // The cursor is read before setText, which would otherwise move it to the start.
                // For example, typing "a" at the end of "AB" gives "ABa" with cursor 3. The text
                // becomes "ABA", the watcher runs again, finds nothing to change and sets cursor
                // 3, and this call then restores 3 as well.
                int posizioneCursore = codiceFiscaleRicerca.getSelectionStart();
                // The text is replaced only when it contains lowercase letters. The re-entrant
                // call caused by setText therefore finds the text already uppercase and stops, so
                // the watcher does not loop.
                if (!txt.equals(txt.toUpperCase())) {
                    txt = txt.toUpperCase();
                    codiceFiscaleRicerca.setText(txt);
                }
                codiceFiscaleRicerca.setSelection(posizioneCursore);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        codiceFiscaleRicerca.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus switches the field to the white-on-dark look and closes its
                // keyboard. Gaining focus switches to the dark-on-light look and brings the custom
                // keyboard back.
                if (!hasFocus) {
                    codiceFiscaleRicerca.setBackgroundResource(R.drawable.editlostfocus);
                    codiceFiscaleRicerca.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();

                } else {
                    codiceFiscaleRicerca.setBackgroundResource(R.drawable.editgotfocus);
                    codiceFiscaleRicerca.setTextColor(Color.BLACK);

                    // Ricerca is made non-focusable so that tapping it does not steal focus from
                    // the field being edited.
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    //----NASCONDE TASTIERA IN AUTOMATICO-----
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the system soft keyboard so that only the custom keyboard appears for
                    // the tax-code field.
                    mgr.hideSoftInputFromWindow(codiceFiscaleRicerca.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(codiceFiscaleRicerca);
                }
            }
        });
        //---------Mette in maiuscolo i caratteri inseriti MANUALMENTE - Codice Fiscale-----------
        codiceFiscaleInserimento.addTextChangedListener(new TextWatcher() {
            // Same uppercase and cursor handling as the search field, applied to the insert field.
            // The cursor is saved before setText and restored afterwards, and the re-entrant call
            // stops once the text is already uppercase.
            public void afterTextChanged(Editable s) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(12);
                Avvio = true;
                String txt = s.toString();
                int posizioneCursore = codiceFiscaleInserimento.getSelectionStart();
                if (!txt.equals(txt.toUpperCase())) {
                    txt = txt.toUpperCase();
                    codiceFiscaleInserimento.setText(txt);
                }
                codiceFiscaleInserimento.setSelection(posizioneCursore);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        codiceFiscaleInserimento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Mirrors the search field's focus handling, but with salvaCustomKeyboard, which
                // belongs to this field.
                if (!hasFocus) {
                    codiceFiscaleInserimento.setBackgroundResource(R.drawable.editlostfocus);
                    codiceFiscaleInserimento.setTextColor(Color.WHITE);
                    salvaCustomKeyboard.hideCustomKeyboard();

                } else {
                    codiceFiscaleInserimento.setBackgroundResource(R.drawable.editgotfocus);
                    codiceFiscaleInserimento.setTextColor(Color.BLACK);

                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    //----NASCONDE TASTIERA IN AUTOMATICO-----
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(codiceFiscaleInserimento.getWindowToken(), 0);
                    salvaCustomKeyboard.showCustomKeyboard(codiceFiscaleInserimento);
                }
            }
        });
        //-----------N O T E----------
        note.addTextChangedListener(new TextWatcher() {
            // The notes field only vibrates on each change. Unlike the tax-code fields it keeps
            // the case the user typed, since notes are free text.
            public void afterTextChanged(Editable s) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(12);
                Avvio = true;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        note.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Notes use the system keyboard rather than a custom one. Losing focus here only
                // closes the search keyboard, in case it was still open.
                if (!hasFocus) {
                    note.setBackgroundResource(R.drawable.editlostfocus);
                    note.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();

                } else {
                    note.setBackgroundResource(R.drawable.editgotfocus);
                    note.setTextColor(Color.BLACK);
                    // -----APRE TASTIERA IN AUTOMATICO-----
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Gaining focus opens the system keyboard for free-text entry.
                    mgr.showSoftInput(note, 0);
                }
            }
        });
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -----APRE TASTIERA IN AUTOMATICO-----
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // A focus listener does not run when the field is already focused, so tapping it
                // again opens the system keyboard through this click listener instead.
                mgr.showSoftInput(note, 0);
            }
        });
        //--------Spento colore di sfondo per permettere la corretta visualizzazione se il Checkbox è un DOUBLE CLICK-------
        checkTuttiModifica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are reset to the unfocused look and both custom keyboards are
                // closed. Focus is then moved to the notes through a touch request.
                note.setBackgroundResource(R.drawable.editlostfocus);
                note.setTextColor(Color.WHITE);

                codiceFiscaleInserimento.setBackgroundResource(R.drawable.editlostfocus);
                codiceFiscaleInserimento.setTextColor(Color.WHITE);

                mCustomKeyboard.hideCustomKeyboard();
                salvaCustomKeyboard.hideCustomKeyboard();

                note.clearFocus();
                codiceFiscaleInserimento.clearFocus();
                note.requestFocusFromTouch();
            }
        });
        //-------------S A V E---------------------------------
        Salva.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Ignores the tap while an insert or update is still pending, which prevents
                // duplicate database writes.
                if (SalvataggioInCorso == true) {
                    return;
                }
                // Insert path: the spinner is on "NUOVO INSERIMENTO". Validation is done in order:
                // code length, then notes, then entity name. Each failure shows a centred toast
                // and stops without touching the database.
                if (tipoOperazione.getSelectedItem().toString() == "NUOVO INSERIMENTO") {
                    //----CHIUDE TASTIERA A SCHERMO----
                    mCustomKeyboard.hideCustomKeyboard();
                    salvaCustomKeyboard.hideCustomKeyboard();
                    //---CHIUDE TASTIERA STANDARD---
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(note.getWindowToken(), 0);
                    //---------------controlla se inserito testo----------------

                    if (codiceFiscaleInserimento.getText().toString().trim().length() < 11) {
                        toast = Toast.makeText(getApplicationContext(), "Codice Fiscale/P.Iva non corretto", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        //if-(TRUE)
                        codiceFiscaleInserimento.requestFocus();
                    } else {
                        //if-(FALSE)
                        if (note.getText().toString().trim().equals("")) {
                            toast = Toast.makeText(getApplicationContext(), "Inserire le Note", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            //if-(TRUE)
                            note.requestFocus();
                        } else {
                            //if-(FALSE)
                            codiceFiscaleInserimentoTXT = codiceFiscaleInserimento.getText().toString().trim().toUpperCase();
                            noteTXT = note.getText().toString().trim();
                            // "1" lets every entity edit or delete the record later. "0" restricts
                            // that to the entity that inserted it, as the row buttons check.
                            if (checkTuttiModifica.isChecked() == true) {
                                flagTuttiModifica = "1";
                            } else {
                                flagTuttiModifica = "0";
                            }
                            // The entity name has to be set in settings first, since the stored
                            // record's nomeEnte is what the edit and delete permission checks
                            // compare against.
                            if (globals.BWlistNomeEnte.equals("")) {
                                toast = Toast.makeText(getApplicationContext(), "Nome Ente non registrato in IMPOSTAZIONI", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                                //if-(TRUE)
                            } else {
                                //if-(FALSE)
                                //------DATA REGISTRAZIONE--------
                                String TimeStamp = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN).format(Calendar.getInstance().getTime());
                                //---Animazione apertura----
                                pDialog1 = new ProgressDialog(WebBlackList_CF.this, R.style.CustomDialog);
                                pDialog1.setMessage("Attendere...");
                                pDialog1.setTitle("Registrazione in corso");
                                pDialog1.setIndeterminate(false);
                                pDialog1.setCancelable(true);
                                pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                                pDialog1.show();
                                //----------------------------
                                SalvataggioInCorso = true;
                                flagMenu = true;
                                // The arguments are code, notes, flag, entity and date, in the
                                // order InsertRecord.open expects.
                                new InsertRecord().open(codiceFiscaleInserimentoTXT, noteTXT, flagTuttiModifica, globals.BWlistNomeEnte, TimeStamp);
                            }
                        }
                    }
                }
                // Update path: the spinner still shows "RICERCA" after the edit button opened the
                // form from a search result. The record written is codiceFiscaleListView, set by
                // that button, not the code in any input field.
                if (tipoOperazione.getSelectedItem().toString() == "RICERCA") {
                    //----CHIUDE TASTIERA A SCHERMO----
                    mCustomKeyboard.hideCustomKeyboard();
                    salvaCustomKeyboard.hideCustomKeyboard();
                    //---CHIUDE TASTIERA STANDARD---
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(note.getWindowToken(), 0);
                    //---------------controlla se inserito testo----------------
                    if (note.getText().toString().trim().equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Inserire le note", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        //if-(TRUE)
                        note.requestFocus();
                    } else {
                        //if-(FALSE)
                        if (checkTuttiModifica.isChecked() == true) {
                            flagTuttiModifica = "1";
                        } else {
                            flagTuttiModifica = "0";
                        }
                        //------DATA REGISTRAZIONE--------
                        String TimeStamp = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN).format(Calendar.getInstance().getTime());
                        noteTXT = note.getText().toString().trim();
                        codiceFiscaleInserimentoTXT = codiceFiscaleRicerca.getText().toString().trim().toUpperCase();
                        //---Animazione apertura----
                        pDialog1 = new ProgressDialog(WebBlackList_CF.this, R.style.CustomDialog);
                        pDialog1.setMessage("Attendere...");
                        pDialog1.setTitle("Modifiche in corso");
                        pDialog1.setIndeterminate(false);
                        pDialog1.setCancelable(true);
                        pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                        pDialog1.show();
                        //----------------------------
                        SalvataggioInCorso = true;
                        flagMenu = true;
                        // Only the notes and the flag are sent; UpdateRecord leaves the other
                        // stored fields as they are.
                        new UpdateRecord().open(noteTXT, flagTuttiModifica);
                    }
                }
            }
        });
        //-----------------------R I C E R C A--------------------------------------------------------
        Ricerca.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clears the previous result and closes every keyboard before the new lookup, so
                // an old message is not left next to a new search.
                rispostaTotale1.setText("");
                rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
                rispostaTotale1.setVisibility(View.GONE);
                mCustomKeyboard.hideCustomKeyboard();
                salvaCustomKeyboard.hideCustomKeyboard();
                //----NASCONDE TASTIERA QWERTY----
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(note.getWindowToken(), 0);
                //---------controlla lunghezza Codice Fiscale----------------
                if (codiceFiscaleRicerca.getText().toString().trim().length() < 11) {
                    toast = Toast.makeText(getApplicationContext(), "Codice Fiscale/P.Iva non corretto", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    //if-(TRUE)
                    codiceFiscaleRicerca.requestFocus();
                } else {
                    //if-(FALSE)
                    codiceFiscaleRicercaTXT = codiceFiscaleRicerca.getText().toString().trim();
                    //---Animazione apertura----
                    pDialog1 = new ProgressDialog(WebBlackList_CF.this,R.style.CustomDialog);
                    pDialog1.setMessage("Attendere...");
                    pDialog1.setIndeterminate(false);
                    pDialog1.setCancelable(true);
                    pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                    pDialog1.show();
                    //----------------------------
                    flagMenu = true;
                    new SearchRecord().open(codiceFiscaleRicercaTXT);
                }
            }
        });
        //-----------------------------M E N U------------------------------------------------------
        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resets the screen to search mode. The widgets are set explicitly because
                // setSelection(0) triggers no selection callback when position 0 is already
                // selected.
                flagMenu = false;
                // Position 0 is "RICERCA", matching the adapter order set in onCreate.
                tipoOperazione.setSelection(0);
                codiceFiscaleRicerca.setEnabled(true);
                note.setEnabled(true);
                checkTuttiModifica.setEnabled(true);
                listView.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                textView2.setVisibility(View.GONE);
                textView3.setVisibility(View.GONE);
                codiceFiscaleInserimento.setVisibility(View.GONE);
                checkTuttiModifica.setVisibility(View.GONE);
                note.setVisibility(View.GONE);
                Salva.setVisibility(View.GONE);
                riferimento.setVisibility(View.GONE);
                textView0.setVisibility(View.VISIBLE);
                tipoOperazione.setVisibility(View.VISIBLE);
                textView1.setVisibility(View.VISIBLE);
                codiceFiscaleRicerca.setVisibility(View.VISIBLE);
                Ricerca.setVisibility(View.VISIBLE);
                LinearLayout4.setVisibility(View.VISIBLE);
                codiceFiscaleRicerca.setText("");
                rispostaTotale1.setVisibility(View.GONE);
                rispostaTotale1.setText("");
            }
        });
    }
    //---------------------------------MENU--------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_normale, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // MENU_1 opens the settings activity, where the missing-entity toast tells the user to
        // register the entity name. MENU_2 shows the info dialog.
        switch (item.getItemId()) {
            case R.id.MENU_1:
                startActivity(new Intent(getApplicationContext(), Impostazioni.class));
                break;
            case R.id.MENU_2:
                new InfoDialog().open();
                break;
            default:
                break;
        }
        // Returning false lets the system continue its normal handling of the selected item.
        return false;
    }

    //----------------------------------M E N U--INFO -------------------------------------------------------------
    public class InfoDialog {
        /**
         * Builds and shows the about dialog from the info layout, with the app name as title and a
         * text block that includes the installed version.
         */
        public void open() {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            String nomeversione = "Targ@police";
            dialog.setTitle(Html.fromHtml("<big><big><b>" + nomeversione + "<br><br>"));
            String versionName = "";
            try {
                // Reads the version name from the installed package. If the package cannot be
                // found, the error is printed and the version shown stays empty.
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            TextView sottoTitolo = dialog.findViewById(R.id.text);
            sottoTitolo.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
            sottoTitolo.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
            sottoTitolo.append(Html.fromHtml("Copyright " + "\u00A9" + "2023" + " Sample Software<br><br>"));
            sottoTitolo.append(Html.fromHtml("Sviluppatore: " + "<b><big><font color=#0071C0>Luca Bianchi</font><br><br>"));
            sottoTitolo.append(Html.fromHtml("email: " + "<br><b><font color=#0071C0>info@mail.example</font><br>"));
            // Turns the e-mail text in the block into tappable links.
            Linkify.addLinks(sottoTitolo, Linkify.EMAIL_ADDRESSES);
            ImageView immagine = dialog.findViewById(R.id.image);
            immagine.setImageResource(R.mipmap.logo);
            // if button is clicked, close the custom dialog
            Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);
            dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    //----------------------------AGGIORNA VALORE BLACK-LIST--------------------------------------------------------
    public class UpdateRecord {
        public void open(final String note, final String modificabile) {
            // updateChildren changes only the keys in this map. codiceFiscale, nomeEnte,
            // dataRegistrazione and numeroIdutente keep their stored values.
            Map<String, Object> valori = new HashMap<>();
            valori.put("note", note);
            valori.put("modificabile", modificabile);
            // Writes to the record whose key the row's edit button stored in
            // codiceFiscaleListView. The result toast is shown later, when the server answers.
            mDatabase.child("BLACK-LIST").child("PRESTANOMI").child(codiceFiscaleListView).updateChildren(valori, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    if (databaseError == null) {
                        toast = Toast.makeText(getApplicationContext(), "Modifiche Effettuate", Toast.LENGTH_SHORT);
                    } else {
                        toast = Toast.makeText(getApplicationContext(), "ERRORE Modifiche. Riprovare pi\u00f9 tardi", Toast.LENGTH_SHORT);
                    }
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
            });
            // The progress dialog is dismissed and Salva is unlocked as soon as the update is
            // queued, not when onComplete runs. The outcome is reported only by the toast.
            pDialog1.dismiss();
            SalvataggioInCorso = false;
        }
    }
    //-------------------CANCELLA DB---------------------------------
    public class DeleteRecord {
        /**
         * Reads the node once to confirm it exists. It then removes each child value of that node
         * separately, which leaves the node empty, and removes the row from the list.
         */
        public void open(final String CodiceFiscale) {
            Query applesQuery = mDatabase.child("BLACK-LIST").child("PRESTANOMI").child(CodiceFiscale);

            applesQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()){
                        // One remove call per stored field. Any failure replaces the result text
                        // with "ERRORE SERVER", possibly after the success message below has
                        // already been shown.
                        for (DataSnapshot appleSnapshot: dataSnapshot.getChildren()) {
                            appleSnapshot.getRef().removeValue(new DatabaseReference.CompletionListener() {
                                @Override
                                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                    if (databaseError != null) {
                                        rispostaTotale1.setText(Html.fromHtml("<big><b>" + "<font color=#808000>" + "ERRORE SERVER"));
                                    }
                                }
                            });
                        }
                        // Runs right after the removals are queued, without waiting for them. It
                        // relies on posizioneIndiceListView, which was set by the delete button
                        // that started this call.
                        adapterListView.remove(adapterListView.getItem(posizioneIndiceListView));
                        adapterListView.notifyDataSetChanged();
                        rispostaTotale1.setVisibility(View.VISIBLE);
                        rispostaTotale1.setText(Html.fromHtml("<big><b>" + "<font color=#808000>" + "CANCELLAZIONE EFFETTUATA"));
                    } else {
                        rispostaTotale1.setVisibility(View.VISIBLE);
                        rispostaTotale1.setText(Html.fromHtml("<big><b>" + "<font color=#808000>" + "NESSUN DATO TROVATO"));
                    }
                    // Both the success branch and the not-found branch close the progress dialog
                    // here.
                    new HideProgress().open();
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    rispostaTotale1.setVisibility(View.VISIBLE);
                    rispostaTotale1.setText(Html.fromHtml("<big><b>" + "<font color=#808000>" + "ERRORE SERVER"));
                    new HideProgress().open();
                }
            });
        }
    }
    //---------NASCONDE DIALOG PROGRESS----------
    public class HideProgress {
        public void open() {
            // Dismisses whatever dialog pDialog1 refers to when called, so it has to run after the
            // action that created that dialog.
            pDialog1.dismiss();
        }
    }
    //----------------------RICERCA DB---------------------------------
    public class SearchRecord {
        public void open(final String CodiceFiscale) {
            // Looks up the node directly by key, so the code must match exactly, including case. A
            // single read is enough because the result is shown once and not kept up to date.
            mDatabase.child("BLACK-LIST").child("PRESTANOMI").child(CodiceFiscale).addListenerForSingleValueEvent(new ValueEventListener(){
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    rispostaTotale1.setVisibility(View.VISIBLE);
                    // Uses append, not setText, so the error is added to whatever rispostaTotale1
                    // already shows. The Ricerca button cleared that text before starting.
                    rispostaTotale1.append(Html.fromHtml("<b>" + "<font color=#FF0000>" + "Errore Server: " + databaseError.toString()));
                    new HideProgress().open();
                }
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(dataSnapshot.exists() == true){
                        OrganizationInfo edi;
                        // Maps the node onto OrganizationInfo. Missing fields come back as null
                        // and are replaced below.
                        edi = dataSnapshot.getValue(OrganizationInfo.class);
                        codiceFiscaleRicercaTXT2 = edi.getCodiceFiscale();
                        noteRicercaTXT2 = edi.getNote();
                        modificabileRicercaTXT2 = edi.getModificabile();
                        NomeEnteRicercaTXT2 = edi.getNomeEnte();
                        dataRegistrazioneTXT2 = edi.getDataRegistrazione();
                        if (codiceFiscaleRicercaTXT2 == null) {
                            codiceFiscaleRicercaTXT2 = "";
                        }
                        if (noteRicercaTXT2 == null) {
                            noteRicercaTXT2 = "";
                        }
                        // A missing edit flag becomes "0", so such a record counts as restricted
                        // to the entity that inserted it when the permission checks run.
                        if (modificabileRicercaTXT2 == null) {
                            modificabileRicercaTXT2 = "0";
                        }
                        if (NomeEnteRicercaTXT2 == null) {
                            NomeEnteRicercaTXT2 = "";
                        }
                        if (dataRegistrazioneTXT2 == null) {
                            dataRegistrazioneTXT2 = "";
                        }
                        //---------crea Message Html----------
                        String Messaggio = "";
                        Messaggio = Messaggio + "<b>" + "<br>" + "<font color=#32AFF8>" + "PRESENTE IN BLACK-LIST" + "</font>" + "</b>";
                        // Fields that were missing were set to the same "" literal above, so this
                        // identity comparison leaves them out of the message.
                        if (codiceFiscaleRicercaTXT2 != "") {
                            Messaggio = Messaggio + "<br>" + "</b>" + "Codice Fiscale/P.Iva: " + "<b>" + codiceFiscaleRicercaTXT2 + "</b>";
                        }
                        if (dataRegistrazioneTXT2 != "") {
                            Messaggio = Messaggio + "<br>" + "Data Registrazione: " + "<b>" + dataRegistrazioneTXT2 + " " + "</b>";
                        }
                        if (noteRicercaTXT2 != "") {
                            Messaggio = Messaggio + "<br>" + "Note: " + "<b>" + noteRicercaTXT2 + " " + "</b>";
                        }
                        // Switches to the result view: the list and the menu button are shown, and
                        // every search and insert widget is hidden.
                        listView.setVisibility(View.VISIBLE);
                        menu.setVisibility(View.VISIBLE);
                        textView0.setVisibility(View.GONE);
                        tipoOperazione.setVisibility(View.GONE);
                        textView1.setVisibility(View.GONE);
                        codiceFiscaleRicerca.setVisibility(View.GONE);
                        Ricerca.setVisibility(View.GONE);
                        textView2.setVisibility(View.GONE);
                        codiceFiscaleInserimento.setVisibility(View.GONE);
                        textView3.setVisibility(View.GONE);
                        note.setVisibility(View.GONE);
                        Salva.setVisibility(View.GONE);
                        LinearLayout4.setVisibility(View.GONE);
                        // At most one record can match a key, so the list always holds a single
                        // row. The message goes into the first slot and the raw fields follow in
                        // the order the adapter reads them.
                        List<ListItem> listItems = new ArrayList<>();
                        listItems.add(
                                new ListItem(
                                        Messaggio,
                                        codiceFiscaleRicercaTXT2,
                                        noteRicercaTXT2,
                                        modificabileRicercaTXT2,
                                        NomeEnteRicercaTXT2,
                                        dataRegistrazioneTXT2
                                ));
                        // A new adapter is created for each search. This replaces any earlier
                        // result and becomes the adapter that DeleteRecord updates.
                        adapterListView = new RecordListAdapter(WebBlackList_CF.this, R.layout.custom_listview_blacklist_cf, listItems);
                        listView.setAdapter(adapterListView);
                    } else {
                        rispostaTotale1.setVisibility(View.VISIBLE);
                        // A missing node leaves the search form in place and shows only the
                        // not-found message.
                        rispostaTotale1.setText(Html.fromHtml("<big><b>"+ "<br>" +"<font color=#808000>"+"NESSUN DATO TROVATO"));
                    }
                    new HideProgress().open();
                }
            });
        }
    }
    //-----------ADAPTER PER LISTVIEW--------------
    public class RecordListAdapter extends ArrayAdapter<ListItem> {

        private int layoutResource;

        public RecordListAdapter(Context context, int layoutResource, List<ListItem> listItems) {
            super(context, layoutResource, listItems);
            this.layoutResource = layoutResource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            if (view == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                view = layoutInflater.inflate(layoutResource, null);
            }

            final ListItem listItem = getItem(position);

            if (listItem != null) {
                TextView PrimaRiga = view.findViewById(R.id.listaTotale);
                TextView codiceFiscale = view.findViewById(R.id.codiceFiscale);
                TextView note = view.findViewById(R.id.note);
                TextView modificabileTutti = view.findViewById(R.id.modificabileTutti1);
                TextView nomeEnte = view.findViewById(R.id.nomeEnte);
                TextView dataREGISTRAZIONE = view.findViewById(R.id.dataRegistrazione);

                if (PrimaRiga != null) {
                    PrimaRiga.setText(Html.fromHtml(listItem.getTest1()));
                }

                if (codiceFiscale != null) {
                    codiceFiscale.setText(Html.fromHtml(listItem.getTest2()));
                }

                if (note != null) {
                    note.setText(Html.fromHtml(listItem.getTest3()));
                }

                if (modificabileTutti != null) {
                    modificabileTutti.setText(Html.fromHtml(listItem.getTest4()));
                }

                if (nomeEnte != null) {
                    nomeEnte.setText(Html.fromHtml(listItem.getTest5()));
                }

                if (dataREGISTRAZIONE != null) {
                    dataREGISTRAZIONE.setText(Html.fromHtml(listItem.getTest6()));
                }

            }
            // The button listeners are attached again on every getView call and capture this
            // position's listItem, so a recycled row acts on the record it now shows.
            Button cancellaDB = view.findViewById(R.id.cancella);
            Button modificaDB = view.findViewById(R.id.modifica);
            cancellaDB.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    View parentRow = (View) v.getParent();
                    // The row index is resolved from the button's parent view, so DeleteRecord
                    // removes the row that was actually tapped.
                    posizioneIndiceListView = listView.getPositionForView(parentRow);
                    codiceFiscaleListView = listItem.getTest2();
                    noteListView = listItem.getTest3();
                    modificabileTuttiView = listItem.getTest4();
                    nomeEnteView = listItem.getTest5();
                    dataRegistrazioneView = listItem.getTest6();
                    //------Controllo se modificabile dal proprio ente----------
                    if ((modificabileTuttiView.equals("0")) & (!(nomeEnteView.equals(globals.BWlistNomeEnte)))) {
                        toast = Toast.makeText(getApplicationContext(), "Non cancellabile!!!! Solo chi ha inserito pu\u00f2 cancellare", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    //if true----
                    } else {
                        //if false----
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.deletedb);
                        // The confirmation dialog cannot be cancelled with Back, so the user must
                        // choose SI or NO.
                        dialog.setCancelable(false);
                        TextView text = dialog.findViewById(R.id.textView1);
                        Button dialogButtonSI = dialog.findViewById(R.id.dialogButtonSI);
                        Button dialogButtonNO = dialog.findViewById(R.id.dialogButtonNO);
                        text.setText("Vuoi procedere con la cancellazione?");
                        dialogButtonSI.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The confirmation dialog is closed before the progress dialog is
                                // created, so only one dialog is on screen during the delete.
                                dialog.dismiss();
                                //---Animazione apertura----
                                pDialog1 = new ProgressDialog(WebBlackList_CF.this,R.style.CustomDialog);
                                pDialog1.setMessage("Attendere...");
                                pDialog1.setTitle("Cancellazione in corso");
                                pDialog1.setIndeterminate(false);
                                pDialog1.setCancelable(true);
                                pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                                pDialog1.show();
                                //----------------------------
                                flagMenu = true;
                                new DeleteRecord().open(codiceFiscaleListView);
                            }
                        });
                        dialogButtonNO.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            });
            modificaDB.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // Copies the tapped row's values into the shared fields. Salva's update path
                    // and UpdateRecord then target codiceFiscaleListView.
                    codiceFiscaleListView = listItem.getTest2();
                    noteListView = listItem.getTest3();
                    modificabileTuttiView = listItem.getTest4();
                    nomeEnteView = listItem.getTest5();
                    dataRegistrazioneView = listItem.getTest6();
                    //------Controllo se modificabile dal proprio ente----------
                    if ((modificabileTuttiView.equals("0")) & (!(nomeEnteView.equals(globals.BWlistNomeEnte)))) {
                        toast = Toast.makeText(getApplicationContext(), "Non modificabile!!!! Solo chi ha inserito pu\u00f2 modificare", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        //if true----
                    } else {
                        //if false----
                        flagMenu = true;
                        listView.setVisibility(View.GONE);
                        menu.setVisibility(View.VISIBLE);
                        checkTuttiModifica.setVisibility(View.VISIBLE);
                        textView3.setVisibility(View.VISIBLE);
                        note.setVisibility(View.VISIBLE);
                        Salva.setVisibility(View.VISIBLE);
                        riferimento.setVisibility(View.VISIBLE);
                        LinearLayout4.setVisibility(View.VISIBLE);
                        rispostaTotale1.setText("");
                        rispostaTotale1.setVisibility(View.GONE);
                        // For another entity's record that any entity may edit, the checkbox is
                        // hidden, so only the owner can change the sharing flag.
                        if (modificabileTuttiView.equals("1") & (!(nomeEnteView.equals(globals.BWlistNomeEnte)))) {
                            checkTuttiModifica.setVisibility(View.GONE);
                        }
                        note.setText(noteListView);
                        if (modificabileTuttiView.equals("1")) {
                            // The checkbox mirrors the stored flag even when it is hidden, because
                            // Salva reads isChecked to decide which flag to write.
                            checkTuttiModifica.setChecked(true);
                        } else {
                            checkTuttiModifica.setChecked(false);
                        }
                        // Shows which code is being edited, since the tax-code input fields are
                        // hidden in edit mode.
                        riferimento.setText(codiceFiscaleListView);
                    }
                }
            });
            return view;
        }
    }
    //-----------------CLASS LISTITEM-------------------------
    public class ListItem {

        private String test1;
        private String test2;
        private String test3;
        private String test4;
        private String test5;
        private String test6;

        public ListItem(
                String test1,
                String test2,
                String test3,
                String test4,
                String test5,
                String test6
        ) {
            this.test1 = test1;
            this.test2 = test2;
            this.test3 = test3;
            this.test4 = test4;
            this.test5 = test5;
            this.test6 = test6;
        }
        public String getTest1() {
            return test1;
        }
        public String getTest2() {
            return test2;
        }
        public String getTest3() {
            return test3;
        }
        public String getTest4() {
            return test4;
        }
        public String getTest5() {
            return test5;
        }
        public String getTest6() {
            return test6;
        }
    }
    //-------------------R E G I S T R A-----------------------------------
    public class InsertRecord {
        /**
         * Checks for duplicates first: a query on the codiceFiscale child across
         * BLACK-LIST/PRESTANOMI. Only if it finds nothing does the record get written, under a
         * node keyed by the code.
         */
        public void open(final String codiceFiscale, final String note, final String modificabile, final String nomeEnte, final String dataRegistrazione) {
            Query applesQuery = mDatabase.child("BLACK-LIST").child("PRESTANOMI").orderByChild("codiceFiscale").equalTo(codiceFiscale);
            applesQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    toast = Toast.makeText(getApplicationContext(), "ERRORE Registrazione. Riprovare pi\u00f9 tardi", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    pDialog1.dismiss();
                    SalvataggioInCorso = false;
                }
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Any existing match stops the insert, closes the progress dialog and unlocks
                    // Salva. The user sees "già registrato" and nothing is written.
                    if (dataSnapshot.getChildrenCount() > 0) {
                        pDialog1.dismiss();
                        SalvataggioInCorso = false;
                        toast = Toast.makeText(getApplicationContext(), "Codice Fiscale/P.Iva gi\u00e0 registrato", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        //if-(TRUE)
                    } else {
                        //if-(FALSE)
                        mDatabase.child("BLACK-LIST").child("PRESTANOMI").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                toast = Toast.makeText(getApplicationContext(), "ERRORE Registrazione. Riprovare pi\u00f9 tardi", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                                pDialog1.dismiss();
                                SalvataggioInCorso = false;
                            }
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                //-------crea nuovo nodo------
                                OrganizationInfo organizationInfo = new OrganizationInfo();
                                organizationInfo.setCodiceFiscale(codiceFiscale);
                                organizationInfo.setNote(note);
                                organizationInfo.setModificabile(modificabile);
                                organizationInfo.setNomeEnte(nomeEnte);
                                organizationInfo.setDataRegistrazione(dataRegistrazione);
                                // Stores the user id from globals with the prefix "P.". For
                                // example, an id of 42 is stored as "P.42".
                                organizationInfo.setNumeroIdutente("P." + globals.CodiceIDutente);
                                // setValue replaces the whole node keyed by the code with this
                                // object. The toast reports the server's answer when it arrives.
                                mDatabase.child("BLACK-LIST").child("PRESTANOMI").child(codiceFiscale).setValue(organizationInfo, new DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                        //----------------------------------
                                        if (databaseError == null) {
                                            toast = Toast.makeText(getApplicationContext(), "Registrazione Effettuata", Toast.LENGTH_SHORT);
                                        } else {
                                            toast = Toast.makeText(getApplicationContext(), "ERRORE Registrazione. Riprovare pi\u00f9 tardi", Toast.LENGTH_SHORT);
                                        }
                                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                        toast.show();
                                    }
                                });
                                // The dialog is dismissed and Salva unlocked right after the write
                                // is queued. The menu button is then shown so the user can go back
                                // to the start view.
                                pDialog1.dismiss();
                                SalvataggioInCorso = false;
                                menu.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            });
        }
    }
    //end class Registra--------
}
