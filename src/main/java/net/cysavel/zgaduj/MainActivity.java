package net.cysavel.zgaduj;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    // deklaracja
    private TextView komunikat1, komunikat2;
    private EditText poleZeWpisanaLiczba;
    private ToneGenerator generatorTonow;
    private MediaPlayer odtwarzaczMuzykiFanfary, odtwarzaczMuzykiMniejszaLiczba, odtwarzaczMuzykiWiekszaLiczba;

    /**
     * iloscProb counts tries in the current game only. NowaGra resets it to 0 and draws a new
     * wylosowanaLiczba.
     */
    int iloscProb = 0, wylosowanaLiczba, wpisanaLiczba;
    String komunikatDymkowy = "Wpisz LICZB\u0118!"; // Co wyświetlić pod spodem.

    SharedPreferences mojePreferencje;
    SharedPreferences.Editor edytor;

    // Wykonuj w metodzie onCreate() rzeczy związane z rysowaniem interfejsu graficznego.
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main );

        // przejście na znalezione obiekty
        komunikat1 = findViewById( R.id.info1 );
        komunikat2 = findViewById( R.id.info2 );
        poleZeWpisanaLiczba = findViewById( R.id.editText );

        mojePreferencje = getSharedPreferences( "ustawienia", MODE_PRIVATE ); // MODE_PRIVATE to znaczy, ze tylko nasza aplikacja moze zmieniac plik z preferencjami.
        edytor = mojePreferencje.edit();
        // This shows 100 until a first win is recorded under "najlepszyWynik".
        komunikat2.setText( "Najlepszy wynik: " + mojePreferencje.getInt( "najlepszyWynik", 100 ) + "." );

        // This must stay after the findViewById calls, because NowaGra writes to komunikat1 and
        // poleZeWpisanaLiczba. The view argument is unused, so null is passed.
        NowaGra( null );
        
        //ukrycie podpowiedzi po uzyskaniu fokusu, przywrócenie jej gdy pole jest puste.
        poleZeWpisanaLiczba.setOnFocusChangeListener( ( widocznyElement, hasFocus ) -> {
            if ( hasFocus ) {
                // The hint is dropped while the field has focus and restored on blur only if
                // nothing was typed, so it never covers entered text.
                poleZeWpisanaLiczba.setHint( "" );
            } else if ( poleZeWpisanaLiczba.getText().toString().isEmpty() ) {
                poleZeWpisanaLiczba.setHint( "Wpisz liczb\u0119..." );
            }
        } );
    } // Koniec onCreate()


    public void NowaGra( View view ) {
        // nextInt(101) returns 0 to 100 inclusive, so there are 101 possible values and both 0 and
        // 100 can be drawn.
        wylosowanaLiczba = new Random().nextInt( 101 );
        iloscProb = 0;
        komunikat1.setText( "Ilo\u015b\u0107 pr\u00f3b: " + iloscProb + "." );
        // The hint is reset here because the focus listener may have cleared it.
        poleZeWpisanaLiczba.setHint( "Wpisz liczb\u0119..." );
        wyczyscPole( null );
    }


    public void zgadnijLiczbe( View view ) {
        // The counter rises before the input is checked, so an empty submit also counts as a try
        // and is shown in the count.
        iloscProb++;
        //odtworzenie krótkiego dźwięku
        if ( generatorTonow == null )
            generatorTonow = new ToneGenerator( AudioManager.STREAM_MUSIC, 80 );
        //Sprawdzenie czy pole jest puste lub zawiera tekst podpowiedzi, czyli liczba nie jest wpisana.
        if ( !TextUtils.isEmpty( poleZeWpisanaLiczba.getText() ) && //metoda isEmpty() z TextUtils.
                !TextUtils.equals( poleZeWpisanaLiczba.getText(), "Wpisz liczb\u0119..." ) ) { //metoda equals = równa się.

            wpisanaLiczba = Integer.parseInt( poleZeWpisanaLiczba.getText().toString() );

            // Sprawdzenie czy jest to większa czy mniejsza liczba.
            if ( wpisanaLiczba > wylosowanaLiczba ) {
                komunikatDymkowy = "Moja liczba jest MNIEJSZA ni\u017c Twoja!"; // Co wyświetlić pod spodem.
                // Komnda odtworzBeep uruchamia krótki dźwięk w metodzie zdefiniowanej niżej.
                odtworzBeep();
                // Wywołamy metodę która uruchomi fragment melodii gdy N > W.
                odtworzLiczbaMniejsza();
            } else if ( wpisanaLiczba < wylosowanaLiczba ) {
                komunikatDymkowy = "Moja liczba jest WI\u0118KSZA ni\u017c Twoja!";
                odtworzBeep();
                // Wywołamy metodę która uruchomi fragment melodii gdy N < W.
                odtworzLiczbaWieksza();
            } else {
                //// wygrana
                komunikatDymkowy = "Gratuluj\u0119! Zgad\u0142e\u015b moj\u0105 liczb\u0119!";
                // Wywołamy metodę która uruchomi fragment melodii gdy N = W.
                odtworzFanfary();
                // Jeśli ilość prób jest mniejsza niż dany rekord to zapisujemy to jako najlepszy wynik.
                if ( iloscProb < mojePreferencje.getInt( "najlepszyWynik", 100 ) ) {
                    edytor.putInt( "najlepszyWynik", iloscProb );
                    // commit() writes synchronously, so the read on the next line already returns
                    // the value just stored.
                    edytor.commit(); // zapisz zmiany we wszystkich opcjach.
                    komunikat2.setText( "Najlepszy wynik: " + mojePreferencje.getInt( "najlepszyWynik", 100 ) + "." );
                }
            }
        } else {
            komunikatDymkowy = "Nie wpisa\u0142e\u015b \u017cadnej liczby!!!";
        }

        // The toast is shown for every outcome, including the empty-input message.
        wyswietlDymek();

        komunikat1.setText( "Ilo\u015b\u0107 pr\u00f3b: " + iloscProb + "." );
        // The field is emptied after every try, whether it was a hit, a miss or empty, so each
        // guess has to be typed fresh.
        wyczyscPole( null ); // usunięcie wpisanej liczby po oddaniu strzału.
    }

    public void wyswietlDymek() {
        Context kontekst = getApplicationContext();
        int czasWyswietlaniaDymku = Toast.LENGTH_LONG;
        // Przypisujemy wszystko do "obiektu" dymek.
        Toast dymek = Toast.makeText( kontekst, komunikatDymkowy, czasWyswietlaniaDymku );
        // show() to jest komenda do wyświetlania.
        dymek.show();
    }


    //metoda: odtwarzanie krótkiego dźwięku bitu
    private void odtworzBeep() { generatorTonow.startTone( ToneGenerator.TONE_PROP_BEEP, 200 ); }


    /* metoda: uruchamia odtwarzanie/odgrywanie utworu, jeśli go nie było to go tworzy i odgrywa.
    */
    private void odtworzFanfary() {
        /* Jeśli pole "odtwarzaczMuzykiFanfary" nie zostało utworzone... */
        if ( odtwarzaczMuzykiFanfary == null )
            /* ...to utwórz muzykę (ten obiekt odtwarzacza) z muzyki, którą znalazło. */
            this.odtwarzaczMuzykiFanfary = MediaPlayer.create( this, R.raw.goodresult );
        /* Ustawienie głośności każdego kanału osobno. Wartości od 0.0 do 1.0. */
        odtwarzaczMuzykiFanfary.setVolume( 0.1f, 0.1f );
        /* Rozpocznij odtwarzanie/odgrywanie wczytanego fragmentu. */
        odtwarzaczMuzykiFanfary.start();
    } // Koniec odtworzFanfary


    /* metoda: uruchamia odtwarzanie/odgrywanie utworu, jeśli go nie było to go tworzy i odgrywa.
    */
    private void odtworzLiczbaMniejsza() {
        /* Jeśli pole "odtwarzaczMuzykiMniejszaLiczba" nie zostało utworzone... */
        if ( odtwarzaczMuzykiMniejszaLiczba == null )
            /* ...to utwórz muzykę (ten obiekt odtwarzacza) z muzyki, którą znalazło. */
            this.odtwarzaczMuzykiMniejszaLiczba = MediaPlayer.create( this, R.raw.mniejsza_liczba );
        /* Ustawienie głośności każdego kanału osobno. Wartości od 0.0 do 1.0. */
        odtwarzaczMuzykiMniejszaLiczba.setVolume( 0.1f, 0.1f );
        /* Rozpocznij odtwarzanie/odgrywanie wczytanego fragmentu. */
        odtwarzaczMuzykiMniejszaLiczba.start();
    } // Koniec odtworzLiczbaMniejsza()


    /* metoda: uruchamia odtwarzanie/odgrywanie utworu, jeśli go nie było to go tworzy i odgrywa.
    */
    private void odtworzLiczbaWieksza() {
        /* Jeśli pole "odtwarzaczMuzykiWiekszaLiczba" nie zostało utworzone... */
        if ( odtwarzaczMuzykiWiekszaLiczba == null )
            /* ...to utwórz muzykę (ten obiekt odtwarzacza) z muzyki, którą znalazło. */
            this.odtwarzaczMuzykiWiekszaLiczba = MediaPlayer.create( this, R.raw.wieksza_liczba );
        /* Ustawienie głośności każdego kanału osobno. Wartości od 0.0 do 1.0. */
        odtwarzaczMuzykiWiekszaLiczba.setVolume( 0.1f, 0.1f );
        /* Rozpocznij odtwarzanie/odgrywanie wczytanego fragmentu. */
        odtwarzaczMuzykiWiekszaLiczba.start();
    } // Koniec odtworzLiczbaWieksza()


    //Czyszczenie pola, ustawienie na "null".
    public void wyczyscPole( View view ) {
        // The guard skips the clear when the field has not been looked up yet.
        if ( poleZeWpisanaLiczba != null )
            poleZeWpisanaLiczba.setText( null );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //zwolnienie odtwarzaczy dźwięków, jeśli zostały utworzone.
        if ( odtwarzaczMuzykiFanfary != null ) {
            // Each player is released and then set to null. The null checks in the odtworz methods
            // would then build a fresh player instead of touching a released one.
            odtwarzaczMuzykiFanfary.release();
            odtwarzaczMuzykiFanfary = null;
        }
        if ( odtwarzaczMuzykiMniejszaLiczba != null ) {
            odtwarzaczMuzykiMniejszaLiczba.release();
            odtwarzaczMuzykiMniejszaLiczba = null;
        }

        if ( odtwarzaczMuzykiWiekszaLiczba != null ) {
            odtwarzaczMuzykiWiekszaLiczba.release();
            odtwarzaczMuzykiWiekszaLiczba = null;
        }
        if ( generatorTonow != null ) {
            generatorTonow.release();
            generatorTonow = null;
        }

    } //koniec onDestroy()

}
