package beltavik.partycashcounter.view;

import android.app.ActivityOptions;
import android.arch.persistence.room.Room;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.androidadvance.topsnackbar.TSnackbar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import beltavik.partycashcounter.R;
import beltavik.partycashcounter.model.PartiesModel;
import beltavik.partycashcounter.model.database.Database;
import beltavik.partycashcounter.model.database.models.Party;
import beltavik.partycashcounter.presenter.PartiesPresenter;
import beltavik.partycashcounter.view.adapters.PartiesAdapter;
import beltavik.partycashcounter.view.adapters.helpers.PartiesTouchHelper;
import beltavik.partycashcounter.view.interfaces.IPartiesView;

/**
 * Androidí Activity, ktorá sa po štarte zobrazí ako prvá.
 * Obsahuje zoznam všetkých vytvorených párty.
 */
public class PartiesActivity extends AppCompatActivity implements IPartiesView {

    private AdView mAdView;

    private RecyclerView mRecyclerView;
    private PartiesAdapter mAdapter;
    private PartiesPresenter mPresenter;

    private Database database;

    /**
     * Date chosen in the create or edit dialog currently shown. Each dialog seeds it when opened
     * and the picker listener overwrites it, so Save reads the last date picked.
     */
    private Date pickerValue;

    /**
     * setContentView must come before initialize, which looks views up by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // View Nastavenia
        setContentView(R.layout.activity_parties);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initialize();

        // Načíta View reklamy

        // Inicializuje Mobile ads sdk
        MobileAds.initialize(this, getResources().getString(R.string.google_ads_app_id));
        // Inicializuje AdView
        mAdView = findViewById(R.id.adView);
        // Vytvorí request pre reklamnú správu
        AdRequest adRequest = new AdRequest.Builder().build();
        // Načíta reklamu
        mAdView.loadAd(adRequest);
    }

    /**
     * The database name matches the one in MembersActivity, so both screens read the same rows.
     * allowMainThreadQueries is needed because the presenter calls the model synchronously from UI
     * callbacks.
     */
    private void initialize(){
        // FAB
        FloatingActionButton fab = findViewById(R.id.fab);
        // Nastavi čo sa stane pri kliknutí
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zobrazi nam dialog na vytvorenie novej party
                mPresenter.showCreatePartyDialog();
            }
        });

        // Inicializuje Database komponent
        database = Room.databaseBuilder(getApplicationContext(), Database.class, Database.DB_NAME)
                .allowMainThreadQueries()
                .build();

        //Inicializacia presenter komponentu
        mPresenter = new PartiesPresenter(new PartiesModel(database));

        // Inicializuje RecyclerView
        mRecyclerView = findViewById(R.id.recycler_view);

        // Nastavi animácie položiek
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Vzhľad -> čierna čiarka
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Nastavi zobrazovanie, položky sa zobrazuju vertikálne
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((LinearLayoutManager)mRecyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.VERTICAL);

        // Vytvori adapter pre RecyclerView
        mAdapter = new PartiesAdapter(this, mPresenter);
        // A ho pridá k RecyclerView komponentu
        mRecyclerView.setAdapter(mAdapter);

        // Attachne interfejs a call showParties metódu aby prezentoval všetky parties v RecyclerView
        mPresenter.attachView(this);
        // attachView must come before showParties, which calls straight back into showParties
        // here. The adapter is set first so the data has a target.
        mPresenter.showParties();

        // Listener
        PartiesTouchHelper.OnSwipedListener onSwipedListener = new PartiesTouchHelper.OnSwipedListener() {
            @Override
            public void onLeft(int pos) {
                // A left swipe only opens the confirm dialog. The card stays swiped until that
                // dialog restores or removes it.
                mAdapter.showDeleteItemDialog(pos);
            }
        };

        // Vytvori Callback pre potiahnutie položky doľava
        ItemTouchHelper.SimpleCallback touchHelper = new PartiesTouchHelper(0, ItemTouchHelper.LEFT, onSwipedListener);

        // Prida Callback do item touch handlera
        // a priloží ho k recycler view
        new ItemTouchHelper(touchHelper).attachToRecyclerView(mRecyclerView);
    }

    /**
     * Each onCreate builds its own database instance, so it is closed here with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();
    }

    @Override
    public void showParties(List<Party> parties) {
        // Predáva list parties ako parameter adaptéru
        mAdapter.setData(parties); // to refresh list after changes
    }

    @Override
    public void addParty(Party party) {
        // Adds the single new party, already carrying its stored id, without reloading the whole
        // list.
        mAdapter.addParty(party); // adds party directly to PartiesAdapter
    }

    @Override
    public void showCreatePartyDialog() {
        // To inflate layout do dialogu
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_create_party, null, false);

        // Inicializuje komponenty
        DatePicker datePicker = dialogView.findViewById(R.id.dialog_create_party_picker);

        // Počiatočná hodnota datepickeru
        Calendar instance = Calendar.getInstance();
        // Seeded with the current time, so pressing Create without touching the picker saves
        // today's date.
        pickerValue = instance.getTime();

        // Vytvori Datepicker a nastavý jednotlivíe časové položky
        datePicker.init(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // A fresh Calendar keeps the current time of day. That is harmless because only
                // year, month and day survive the yyyy-MM-dd format. Months are zero-based in both
                // DatePicker and Calendar, so month passes through unchanged, and a month index of
                // 2 prints as "03".
                Calendar instance = Calendar.getInstance();
                instance.set(Calendar.YEAR, year);
                instance.set(Calendar.MONTH, month);
                instance.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                pickerValue = instance.getTime();
            }
        });

        // Vytvorí dialog na vytvorenie parties
        AlertDialog.Builder createPartyDialog = new AlertDialog.Builder(this);
        createPartyDialog.setView(dialogView)
                .setTitle(R.string.party_create_title)
                .setPositiveButton("Create", new DialogInterface.OnClickListener() {
                    // Any non-null text goes to the presenter, even when empty, and the presenter
                    // then shows the empty-title toast. The positive button closes the dialog
                    // either way.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Získa textové políčko
                        TextInputEditText editText = dialogView.findViewById(R.id.dialog_create_party_title);
                        // Ak je nenully
                        if (editText.getText() != null){
                            // Získa string
                            String title = editText.getText().toString();
                            // Čitateľne formátovaný dátum
                            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(pickerValue);

                            //Posle na presenter
                            mPresenter.addParty(title, date);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .show();
    }

    /**
     * The edit dialog reuses the create-party layout, prefilled with the card's title and date.
     */
    @Override
    public void showEditPartyDialog(final long id, String title, Date date, final int pos) {
        // Inflatuje layout do dialogu
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_create_party, null, false);

        // Inicializuje komponenty
        DatePicker datePicker = dialogView.findViewById(R.id.dialog_create_party_picker);
        TextInputEditText textInputEditText = dialogView.findViewById(R.id.dialog_create_party_title);

        textInputEditText.setText(title);

        // Kalendar
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        // Seeded with the stored date, so pressing Save without touching the picker keeps that
        // date.
        pickerValue = instance.getTime();

        // Vytvori Datepicker a nastavý jednotlivý časové položky
        datePicker.init(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Calendar instance = Calendar.getInstance();
                instance.set(Calendar.YEAR, year);
                instance.set(Calendar.MONTH, month);
                instance.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                pickerValue = instance.getTime();
            }
        });

        // Vytvori dialog a zobrazi ho
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView)
                .setTitle(R.string.party_edit_title)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    // Same flow as create. id and pos tie the result to the stored party and to
                    // its card.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {
                        // Získa editacnú text box
                        TextInputEditText editText = dialogView.findViewById(R.id.dialog_create_party_title);
                        // Validuje
                        if (editText.getText() != null){
                            // získa hodnotu, nenulovú
                            String title = editText.getText().toString();
                            // Dátum, formátovaný čitateľne
                            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(pickerValue);

                            // Posiela stringy na  presenter
                            mPresenter.updateParty(id, title, date, pos);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        // Redraws the card at pos so it shows its current state again after
                        // cancel.
                        mAdapter.notifyItemChanged(pos);
                    }
                })
                .show();
    }

    @Override
    public void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * The title and date views are paired with the transition names "title" and "date". The
     * members screen's views must carry the same names for the shared-element animation to
     * connect. The extras pass the card's displayed text, so the members header shows exactly what
     * the card showed.
     */
    @Override
    public void openMembersActivity(long partyId, TextView textViewTitle, TextView textViewDate) {
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this,
                Pair.create(textViewTitle, "title"),
                Pair.create(textViewDate, "date")
        );

        Intent intent = new Intent(this, MembersActivity.class);
        intent.putExtra(MembersActivity.KEY_PARTY_ID, partyId);
        intent.putExtra(MembersActivity.KEY_PARTY_TITLE, textViewTitle.getText().toString());
        intent.putExtra(MembersActivity.KEY_PARTY_DATE, textViewDate.getText().toString());

        startActivity(intent, options.toBundle());
    }

    @Override
    public void updateListItem(int position) {
        mAdapter.updateItem(position);
    }

    /**
     * The card leaves the adapter at once, but the party stays in the database until the snackbar
     * closes without UNDO.
     */
    @Override
    public void showDeletePartyDialog(final long id, final String title, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.party_delete_title)
                // format
                .setMessage(getResources().getString(R.string.party_delete_question, title))
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Delete CardView z recycler view
                        mAdapter.deleteItem(position);

                        // Zobrazí snackbar
                        showSnackbar(String.format(Locale.getDefault(), getResources().getString(R.string.party_deleted), title), "UNDO", id, position);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Obnoví CardView
                        mAdapter.notifyItemChanged(position);

                        // notifyItemChanged runs first to pull the swiped card back into view.
                        dialogInterface.cancel();
                    }
                })
                .show();
    }

    @Override
    public void showSnackbar(String message, String actionMessage, final long id, final int position) {
        TSnackbar snackbar = TSnackbar.make(mRecyclerView, message, TSnackbar.LENGTH_LONG);
        // Vráti späť
        snackbar.setAction(actionMessage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // undoItem takes id first and position second, the reverse order of the members
                // adapter's undoMember.
                mAdapter.undoItem(id, position);
            }
        });
        // Ak nebolo vrátené, odstráni párty z databázy
        snackbar.setCallback(new TSnackbar.Callback() {
            // DISMISS_EVENT_ACTION means UNDO was tapped. Every other way the snackbar ends
            // deletes the party. The party is reloaded by id, so the delete acts on the stored
            // row.
            @Override
            public void onDismissed(TSnackbar snackbar, int event) {
                // Iba ak nebolo vrátené
                if (event != TSnackbar.Callback.DISMISS_EVENT_ACTION){
                    // V databáze
                    mPresenter.deleteParty(mPresenter.getParty(id));
                }
            }
        });
        // Nastaví farbu
        View view = snackbar.getView();
        view.setBackgroundColor(Color.GRAY);

        // Zobrazi
        snackbar.show();
    }
}
