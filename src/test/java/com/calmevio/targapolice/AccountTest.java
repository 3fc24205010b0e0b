/*
 * Robolectric tests of the Account screen. Each test signs in by writing the account keys into the
 * preferences file. It then opens Account either from Avvio's menu or, with a past expiry, through
 * the activity Avvio starts by itself. Dialogs are reached by clicking a button and taking the
 * latest dialog after the main looper is idled. Database values are read back with single-value
 * listeners, and the database is cleared before each test. A paid Play Store answer is injected by
 * reflection into the listener Account registered.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account: subscription states, password change, renewal by Play Store and PayPal. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The user record lives under this path. For example, UTENTE + "password" reads
     * TARGAPOLICE/UTENTIPOLICE/UTENTE-PROVA-1/password.
     */
    private static final String ID = "UTENTE-PROVA-1";
    private static final String UTENTE = "TARGAPOLICE/UTENTIPOLICE/" + ID + "/";

    @Before
    public void clearDatabase() {
        // Clearing stops values left by one test from satisfying another test's assertNull.
        FirebaseDatabase.getInstance().clear();
    }

    /** The account as the sign-in left it in preferences, which Avvio loads. */
    private static void signedIn(String expiry) {
        // commit is synchronous, so the keys are on disk before Avvio reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE).edit()
                .putString("AppNomeUtente", "agente.prova").putString("AppPassNomeUtente", "vecchia1")
                .putString("AppNumeroID", ID).putString("AppDataScadenza", expiry).commit();
    }

    /**
     * Uses the same dd/MM/yyyy format as the stored expiry. For example, today(Calendar.DATE, 10)
     * gives the date ten days from now.
     */
    private static String today(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    private static void idle() {
        // Five passes let tasks that are posted while the looper idles, such as callbacks that
        // post further work, run as well.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(Account a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Account a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Object firebase(String path) {
        // An anonymous class can only capture effectively final variables, so the callback writes
        // into a one-element array.
        final Object[] value = {null};
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) {
                value[0] = s.getValue();
            }

            public void onCancelled(DatabaseError e) {
            }
        });
        // The listener fires on the main looper, so the value is only set after idling. A callback
        // that never fires also returns null, the same as an absent value.
        idle();
        return value[0];
    }

    /** An expired subscription: Avvio opens Account instead of its menu. */
    private static Account expired() {
        // A year-2000 expiry makes Avvio start Account itself. The intent it started is taken from
        // the shadow, and Account is built from it with the same extras.
        signedIn("01/01/2000");
        Intent opened = shadowOf(TestEnv.startAvvio().get()).getNextStartedActivity();
        Account a = Robolectric.buildActivity(Account.class, opened).setup().get();
        idle();
        return a;
    }

    private static Dialog click(Account a, int id) {
        return click(a.getWindow().getDecorView(), id);
    }

    private static Dialog click(Dialog d, int id) {
        return click(d.getWindow().getDecorView(), id);
    }

    private static Dialog click(View root, int id) {
        // After the click and idle, this returns the most recent dialog. If the click showed none,
        // that is an older dialog.
        root.findViewById(id).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void subscriptionWithoutExpiryShowsNoScadenza() {
        // With a far-future expiry the screen shows NO SCADENZA, and the purchase button, logout
        // button and notice stay hidden.
        signedIn("01/01/2100");
        Account a = TestEnv.openFromMenu("Account / Abbonamento", Account.class);
        assertEquals("agente.prova", text(a, R.id.nomeUtente));
        assertEquals("NO SCADENZA", text(a, R.id.scadenzaAbbonamento));
        assertFalse(shown(a, R.id.acquistaAbb));
        assertFalse(shown(a, R.id.logout));
        assertFalse(shown(a, R.id.rispostaAbbonamento));
    }

    @Test
    public void expiredAndExpiringSubscriptionsOfferThePurchase() {
        Account a = expired();
        assertEquals("01/01/2000", text(a, R.id.scadenzaAbbonamento));
        assertEquals("Abbonamento Scaduto", text(a, R.id.rispostaAbbonamento));
        assertTrue(shown(a, R.id.acquistaAbb));

        // At 10 days the expiring notice and the purchase button appear, and at 12 days neither
        // does, so the threshold lies between those two values.
        String inTenDays = today(Calendar.DATE, 10);
        signedIn(inTenDays);
        a = TestEnv.openFromMenu("Account / Abbonamento", Account.class);
        assertEquals(inTenDays, text(a, R.id.scadenzaAbbonamento));
        assertEquals("Abbonamento in Scadenza", text(a, R.id.rispostaAbbonamento));
        assertTrue(shown(a, R.id.acquistaAbb));

        signedIn(today(Calendar.DATE, 12));
        a = TestEnv.openFromMenu("Account / Abbonamento", Account.class);
        assertFalse(shown(a, R.id.rispostaAbbonamento));
        assertFalse(shown(a, R.id.acquistaAbb));
    }

    @Test
    public void passwordChangeChecksTheOldOneAndWritesTheUserRecord() {
        signedIn(today(Calendar.MONTH, 2));
        Account a = TestEnv.openFromMenu("Account / Abbonamento", Account.class);
        // A wrong old password is rejected before anything is written, so the record still has no
        // password.
        Dialog d = click(a, R.id.cambioPassAbb);
        ((EditText) d.findViewById(R.id.passwordvecchia)).setText("sbagliata");
        ((EditText) d.findViewById(R.id.password1)).setText("nuova22");
        ((EditText) d.findViewById(R.id.password2)).setText("nuova22");
        d.findViewById(R.id.Salva).performClick();
        assertEquals("Password vecchia non corretta", ShadowToast.getTextOfLatestToast());
        assertNull(firebase(UTENTE + "password"));

        ((EditText) d.findViewById(R.id.passwordvecchia)).setText("vecchia1");
        ((EditText) d.findViewById(R.id.password2)).setText("nuova23");
        d.findViewById(R.id.Salva).performClick();
        // The new passwords are compared only after the old one is accepted.
        assertEquals("Le password non corrispondono", ShadowToast.getTextOfLatestToast());

        ((EditText) d.findViewById(R.id.password2)).setText("nuova22");
        d.findViewById(R.id.Salva).performClick();
        // On success, the new password is written both to the user record and to the preferences,
        // and the dialog closes.
        assertEquals("Cambio Password avvenuto con successo", ShadowToast.getTextOfLatestToast());
        assertEquals("nuova22", firebase(UTENTE + "password"));
        SharedPreferences sp = a.getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE);
        assertEquals("nuova22", sp.getString("AppPassNomeUtente", ""));
        assertFalse(d.isShowing());
    }

    /**
     * Three clicks in a row (purchase, private user, Play Store), each on the dialog returned by
     * the click before it.
     */
    private static Dialog playStore(Account a) {
        Dialog d = click(a, R.id.acquistaAbb);
        d = click(d, R.id.buttonPrivati);
        return click(d, R.id.buttonplaystore);
    }

    @Test
    public void playStorePurchaseEndsUnpaidAndExtendsNothing() {
        Account a = expired();
        // Starting the Play Store flow with no purchase answer closes the progress dialog and logs
        // the attempt with the Fase 1 prefix. The expiry is left unchanged on screen, in the
        // record and in the preferences.
        Dialog progress = click(playStore(a), R.id.buttonPlayStore1);
        idle();
        assertFalse(progress.isShowing());
        assertTrue(((String) firebase(UTENTE + "tentativoPlaystore")).startsWith("Fase 1 "));
        assertNull(firebase(UTENTE + "dataScadenza"));
        assertEquals("01/01/2000", text(a, R.id.scadenzaAbbonamento));
        assertEquals("01/01/2000", a.getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE)
                .getString("AppDataScadenza", ""));
        assertTrue(shown(a, R.id.acquistaAbb));
    }

    /** Test-only: the Play Store's answer for a paid purchase, given to the listener Account registered. */
    private static void paid(Account a) throws Exception {
        // Reads Account's private billingClient and BillingClient's private listener by
        // reflection. Renaming either field makes this fail at run time.
        Field client = Account.class.getDeclaredField("billingClient");
        client.setAccessible(true);
        Field listener = BillingClient.class.getDeclaredField("listener");
        listener.setAccessible(true);
        Purchase purchase = new Purchase() {
            @Override
            public int getPurchaseState() {
                // 1 is the billing library's purchased state.
                return 1;
            }
        };
        ((PurchasesUpdatedListener) listener.get(client.get(a)))
                .onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase));
        idle();
    }

    @Test
    public void paidPurchaseMovesTheExpiryThreeMonths() throws Exception {
        // Both dates come from one Calendar: the expiry five days ahead, and that same date moved
        // three more months. This shows that the extension is added to the old expiry, not to
        // today.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 5);
        String expiry = new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
        c.add(Calendar.MONTH, 3);
        String extended = new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
        signedIn(expiry);
        Account a = TestEnv.openFromMenu("Account / Abbonamento", Account.class);
        idle();
        // This button starts the purchase, and paid() then delivers the answer the listener would
        // receive.
        click(playStore(a), R.id.buttonPlayStore2);
        paid(a);
        assertEquals("Operazione completata con successo", ShadowToast.getTextOfLatestToast());
        assertEquals(extended, text(a, R.id.scadenzaAbbonamento));
        assertEquals(extended, firebase(UTENTE + "dataScadenza"));
        assertEquals(extended, a.getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE)
                .getString("AppDataScadenza", ""));
        assertFalse(shown(a, R.id.acquistaAbb));
    }

    @Test
    public void payPalRenewalOpensTheBrowser() {
        Account a = expired();
        Dialog d = click(a, R.id.acquistaAbb);
        d = click(d, R.id.buttonPrivati);
        // The PayPal dialog text includes the user name. Tapping it opens the browser with
        // ACTION_VIEW and records today's date under paypalPagamento.
        d = click(d, R.id.buttonPayPal);
        assertTrue(text(a, R.id.nomeUtente).length() > 0);
        assertTrue(((TextView) d.findViewById(R.id.text)).getText().toString().contains("agente.prova"));
        d.findViewById(R.id.text).performClick();
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.paypal.me/examplepay/7.99", browser.getDataString());
        assertEquals(today(Calendar.DATE, 0), firebase(UTENTE + "paypalPagamento"));
    }
    @Test
    public void userDataAreSavedInTheUserRecord() {
        signedIn(today(Calendar.MONTH, 2));
        Account a = TestEnv.openFromMenu("Account / Abbonamento", Account.class);
        Dialog d = click(a, R.id.datiUtente);
        ((EditText) d.findViewById(R.id.enteUtente)).setText("X");
        ((EditText) d.findViewById(R.id.email1)).setText("Agente.Prova@Esempio.test");
        // A one-letter entity name is rejected with a toast.
        d.findViewById(R.id.SalvaDati).performClick();
        assertEquals("Inserire Nome Ente e Sede", ShadowToast.getTextOfLatestToast());

        ((EditText) d.findViewById(R.id.enteUtente)).setText("polizia locale di borgo prova");
        d.findViewById(R.id.SalvaDati).performClick();
        assertEquals("Dati Salvati", ShadowToast.getTextOfLatestToast());
        // The entity name is stored with each word capitalised except "di", and the email is
        // lower-cased.
        assertEquals("Polizia Locale di Borgo Prova", firebase(UTENTE + "nomeEnte"));
        assertEquals("agente.prova@esempio.test", firebase(UTENTE + "email"));
    }

    @Test
    public void logoutForgetsTheAccountAndCloses() {
        signedIn(today(Calendar.MONTH, 2));
        Account a = TestEnv.openFromMenu("Account / Abbonamento", Account.class);
        // Confirming the logout blanks the ID and expiry keys instead of removing them, which is
        // why the "x" default is never returned.
        click(click(a, R.id.logout), R.id.dialogButtonSI);
        SharedPreferences sp = a.getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE);
        assertEquals("", sp.getString("AppNumeroID", "x"));
        assertEquals("", sp.getString("AppDataScadenza", "x"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void privacyPolicyThatCannotBeDownloadedIsReported() throws Exception {
        signedIn(today(Calendar.MONTH, 2));
        Account a = TestEnv.openFromMenu("Account / Abbonamento", Account.class);
        a.findViewById(R.id.privacy).performClick();
        String nonScaricata = "Privacy Policy NON scaricata. Andare nella pagina di Google Play Store.";
        // The download finishes off the main thread, so the test polls for up to 20 seconds of
        // real time, idling the looper between short sleeps.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !nonScaricata.equals(ShadowToast.getTextOfLatestToast())) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(nonScaricata, ShadowToast.getTextOfLatestToast());
    }
}
