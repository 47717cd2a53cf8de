/*
 * Drives MainActivity, the number-guessing screen, through Robolectric and checks what the player
 * sees and hears. Each test gets a fresh activity from uruchom, and helpers read TextViews by id
 * or type a number and press the guess button. Tests set wylosowanaLiczba directly so each guess
 * has a known outcome. They then check toasts, the attempt and best-score labels, tones, which
 * sound resource each MediaPlayer loaded, the saved preferences and how players are released on
 * destroy.
 */
package net.cysavel.zgaduj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.ToneGenerator;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith( RobolectricTestRunner.class )
public class MainActivityTest {

    /**
     * Holds every MediaPlayer shadow in creation order. Tests index it by the order of the sounds,
     * so index 0 is the first sound played in that test.
     */
    private final List<ShadowMediaPlayer> odtwarzacze = new ArrayList<>();
    private ActivityController<MainActivity> kontroler;
    private MainActivity aktywnosc;
    private EditText pole;

    @Before
    public void uruchom() {
        // Robolectric's MediaPlayer knows no data source until the test, as the host, describes it.
        ShadowMediaPlayer.setMediaInfoProvider( zrodlo -> new ShadowMediaPlayer.MediaInfo() );
        // Registered before setup() so that no player the activity creates is missed, whenever it
        // is created.
        ShadowMediaPlayer.setCreateListener( ( odtwarzacz, cien ) -> odtwarzacze.add( cien ) );
        // setup() takes the activity through creation to resumed. The controller is kept so tests
        // can later drive pause, stop and destroy.
        kontroler = Robolectric.buildActivity( MainActivity.class ).setup();
        aktywnosc = kontroler.get();
        pole = aktywnosc.findViewById( R.id.editText );
    }

    /**
     * Casts the view to TextView, so it only works for ids that are TextViews or subclasses such
     * as EditText.
     */
    private String tekst( int id ) {
        return ( ( TextView ) aktywnosc.findViewById( id ) ).getText().toString();
    }

    /**
     * Sets the text before the click, so the activity sees the new value when it handles the
     * click.
     */
    private void zgadnij( String liczba ) {
        pole.setText( liczba );
        aktywnosc.findViewById( R.id.zgadnij ).performClick();
    }

    @Test
    public void uruchomienie() {
        assertTrue( aktywnosc.getSupportActionBar().isShowing() );
        assertEquals( "Ilo\u015b\u0107 pr\u00f3b: 0.", tekst( R.id.info1 ) );
        // With nothing saved yet, the best score shows 100.
        assertEquals( "Najlepszy wynik: 100.", tekst( R.id.info2 ) );
        assertEquals( "", pole.getText().toString() );
    }

    @Test
    public void zaDuzaIZaMalaLiczba() {
        // Fixing the secret number makes guess 51 too high and guess 49 too low.
        aktywnosc.wylosowanaLiczba = 50;
        zgadnij( "51" );
        assertEquals( "Moja liczba jest MNIEJSZA ni\u017c Twoja!", ShadowToast.getTextOfLatestToast() );
        assertEquals( "Ilo\u015b\u0107 pr\u00f3b: 1.", tekst( R.id.info1 ) );
        // Each guess clears the input field.
        assertEquals( "", pole.getText().toString() );
        // Captured after the first guess so the second guess can be shown to reuse the same
        // ToneGenerator instead of making a new one.
        Object generator = ReflectionHelpers.getField( aktywnosc, "generatorTonow" );
        zgadnij( "49" );
        assertSame( generator, ReflectionHelpers.getField( aktywnosc, "generatorTonow" ) );
        assertEquals( "Moja liczba jest WI\u0118KSZA ni\u017c Twoja!", ShadowToast.getTextOfLatestToast() );
        // One tone per miss, so two misses give two tones. Index 1 is the second miss.
        assertEquals( 2, ShadowToneGenerator.getPlayedTones().size() );
        assertEquals( ToneGenerator.TONE_PROP_BEEP, ShadowToneGenerator.getPlayedTones().get( 1 ).type() );
        // The too-high guess played the first player's resource and the too-low guess the second
        // one's.
        assertEquals( R.raw.mniejsza_liczba, odtwarzacze.get( 0 ).getSourceResId() );
        assertEquals( R.raw.wieksza_liczba, odtwarzacze.get( 1 ).getSourceResId() );
        assertEquals( ShadowMediaPlayer.State.STARTED, odtwarzacze.get( 1 ).getState() );
        // An 11-digit value beyond int range still gives the too-high message rather than an
        // error.
        zgadnij( "99999999999" );
        assertEquals( "Moja liczba jest MNIEJSZA ni\u017c Twoja!", ShadowToast.getTextOfLatestToast() );
    }

    @Test
    public void wygranaZapisujeTylkoLepszyWynik() {
        aktywnosc.wylosowanaLiczba = 7;
        zgadnij( "7" );
        assertEquals( "Gratuluj\u0119! Zgad\u0142e\u015b moj\u0105 liczb\u0119!", ShadowToast.getTextOfLatestToast() );
        assertEquals( R.raw.goodresult, odtwarzacze.get( 0 ).getSourceResId() );
        assertEquals( ShadowMediaPlayer.State.STARTED, odtwarzacze.get( 0 ).getState() );
        // A win on the first attempt makes 1 the best score, shown on screen and saved under
        // najlepszyWynik.
        assertEquals( "Najlepszy wynik: 1.", tekst( R.id.info2 ) );
        assertEquals( 1, aktywnosc.getSharedPreferences( "ustawienia", Context.MODE_PRIVATE ).getInt( "najlepszyWynik", 100 ) );

        // The second game wins on attempt 2. That is worse than the stored 1, so the saved value
        // must stay unchanged.
        aktywnosc.findViewById( R.id.nowaGra ).performClick();
        aktywnosc.wylosowanaLiczba = 7;
        zgadnij( "8" );
        zgadnij( "7" );
        assertEquals( "Najlepszy wynik: 1.", tekst( R.id.info2 ) );
        assertEquals( 1, aktywnosc.getSharedPreferences( "ustawienia", Context.MODE_PRIVATE ).getInt( "najlepszyWynik", 100 ) );
    }

    @Test
    public void pustyStrzalLiczySieJakoProba() {
        // An empty guess shows a warning and still raises the attempt count from 0 to 1.
        zgadnij( "" );
        assertEquals( "Nie wpisa\u0142e\u015b \u017cadnej liczby!!!", ShadowToast.getTextOfLatestToast() );
        assertEquals( "Ilo\u015b\u0107 pr\u00f3b: 1.", tekst( R.id.info1 ) );
    }

    @Test
    public void nowaGra() {
        zgadnij( "" );
        // Focusing the field and typing first checks that a new game clears the text and restores
        // the hint even then.
        pole.requestFocus();
        pole.setText( "3" );
        aktywnosc.findViewById( R.id.nowaGra ).performClick();
        assertEquals( "Ilo\u015b\u0107 pr\u00f3b: 0.", tekst( R.id.info1 ) );
        assertEquals( "Wpisz liczb\u0119...", pole.getHint().toString() );
        assertEquals( "", pole.getText().toString() );
        // The new secret number must fall within 0 to 100 inclusive.
        assertTrue( aktywnosc.wylosowanaLiczba >= 0 && aktywnosc.wylosowanaLiczba <= 100 );
    }

    @Test
    public void najlepszyWynikPoPonownymUruchomieniu() {
        aktywnosc.wylosowanaLiczba = 7;
        zgadnij( "7" );
        kontroler.pause().stop().destroy();
        // A second activity built after the first is destroyed reads the best score back from
        // preferences.
        aktywnosc = Robolectric.buildActivity( MainActivity.class ).setup().get();
        assertEquals( "Najlepszy wynik: 1.", tekst( R.id.info2 ) );
    }

    @Test
    public void wyczyscUsuwaWpisanaLiczbe() {
        pole.setText( "42" );
        aktywnosc.findViewById( R.id.wyczysc ).performClick();
        assertEquals( "", pole.getText().toString() );
    }

    @Test
    public void podpowiedzZnikaPrzyFokusieIWracaNaPustePole() {
        pole.requestFocus();
        // The hint is blank while the field has focus. It returns only when focus leaves an empty
        // field.
        assertEquals( "", pole.getHint().toString() );
        aktywnosc.findViewById( R.id.zgadnij ).requestFocus();
        assertEquals( "Wpisz liczb\u0119...", pole.getHint().toString() );
        pole.requestFocus();
        pole.setText( "5" );
        aktywnosc.findViewById( R.id.zgadnij ).requestFocus();
        assertEquals( "", pole.getHint().toString() );
    }

    @Test
    public void zamkniecieZwalniaOdtwarzacze() {
        aktywnosc.wylosowanaLiczba = 50;
        zgadnij( "51" );
        zgadnij( "50" );
        // Destroying the activity must move both players to END and null out the tone generator
        // field.
        kontroler.pause().stop().destroy();
        assertEquals( ShadowMediaPlayer.State.END, odtwarzacze.get( 0 ).getState() );
        assertEquals( ShadowMediaPlayer.State.END, odtwarzacze.get( 1 ).getState() );
        assertNull( ReflectionHelpers.getField( aktywnosc, "generatorTonow" ) );
    }
}
