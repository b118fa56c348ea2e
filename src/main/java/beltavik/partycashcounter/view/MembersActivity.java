package beltavik.partycashcounter.view;

import android.arch.persistence.room.Room;
import android.content.DialogInterface;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidadvance.topsnackbar.TSnackbar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

import beltavik.partycashcounter.R;
import beltavik.partycashcounter.model.MembersModel;
import beltavik.partycashcounter.model.database.Database;
import beltavik.partycashcounter.model.database.models.Member;
import beltavik.partycashcounter.presenter.MembersPresenter;
import beltavik.partycashcounter.view.adapters.MembersAdapter;
import beltavik.partycashcounter.view.adapters.helpers.MembersTouchHelper;
import beltavik.partycashcounter.view.interfaces.IMembersView;

/**
 * Activita, ktorá sa otvorí po kliknutí na kartu konkrétnej párty.
 * Zobrazuje členov vybranej párty.
 */
public class MembersActivity extends AppCompatActivity implements IMembersView {
    /**
     * Intent extra keys. PartiesActivity fills all three when it opens this screen.
     */
    public static final String KEY_PARTY_ID = "partyId";
    public static final String KEY_PARTY_TITLE = "partyTitle";
    public static final String KEY_PARTY_DATE = "partyDate";

    private AdView mAdView;

    private RecyclerView mRecyclerView;
    private MembersAdapter mAdapter;

    private MembersPresenter mPresenter;

    private long partyId;

    private Database database;

    /**
     * setContentView must come before initialize, which looks views up by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uloží View
        setContentView(R.layout.activity_members);
        // Horný toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initialize();

        // Load Ad
        // Inicializácia SDK
        MobileAds.initialize(this, getResources().getString(R.string.google_ads_app_id));
        // Nájde bannerovú reklamu
        mAdView = findViewById(R.id.adView);
        // Vytvorí request a získa reklamu
        AdRequest adRequest = new AdRequest.Builder().build();
        // Načíta reklamu
        mAdView.loadAd(adRequest);
    }

    /**
     * Builds the screen. The database name matches the one in PartiesActivity, so both screens see
     * the same rows. allowMainThreadQueries lets the presenter's synchronous model calls run from
     * UI callbacks.
     */
    private void initialize() {
        // Falls back to party 1 when the extra is missing. Title and date are the card's text as
        // passed, not re-read from storage.
        partyId = getIntent().getLongExtra(KEY_PARTY_ID, 1);

        TextView textViewTitle = findViewById(R.id.members_party_title);
        TextView textViewDate = findViewById(R.id.members_party_date);

        textViewTitle.setText(getIntent().getStringExtra(KEY_PARTY_TITLE));
        textViewDate.setText(getIntent().getStringExtra(KEY_PARTY_DATE));

        // Vytvorí databázu
        database = Room.databaseBuilder(this, Database.class, Database.DB_NAME)
                .allowMainThreadQueries()
                .build();

        // Inicializuje presenter
        mPresenter = new MembersPresenter(new MembersModel(database));

        // Floating button
        FloatingActionButton fab = findViewById(R.id.fab);
        // Ak klikneme na fab, otvorí sa Add Member dialog
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.showAddMemberDialog();
            }
        });

        // RecyclerView
        mRecyclerView = findViewById(R.id.members_recycler);
        // Rozloženie do scrollable zoznamu pre RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Nastaví čo sa spraví keď pridáme, zmeníme, odstránime nejaký Item
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Vzhľad -> oddeľovač
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Vytvori adapter pre RecyclerView
        mAdapter = new MembersAdapter(this, mPresenter, partyId);
        // A jeho naplnenie s objektami Member
        mRecyclerView.setAdapter(mAdapter);

        // The view is attached before showMembers because the presenter calls straight back into
        // showMembers here. The adapter is already set, so the data has somewhere to go.
        mPresenter.attachView(this);
        mPresenter.showMembers(partyId);

        // Vytvori ItemTouchHelper
        ItemTouchHelper.SimpleCallback touchHelper = new MembersTouchHelper(0, ItemTouchHelper.LEFT, new MembersTouchHelper.OnSwipedListener() {
            @Override
            public void onLeft(int i) {
                // Only left swipes arrive here, and they start the adapter's delete request
                // instead of deleting at once.
                mAdapter.deleteMemberRequest(i);
            }
        });

        // Pripojí ho k RecyclerView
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_members, menu);
        return true;
    }

    /**
     * The toolbar's Summary item asks the presenter for this party's summary.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_summary) {
            mPresenter.showSummary(partyId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the presenter's summary text in a plain dialog with a single OK button.
     */
    @Override
    public void showSummary(String string) {
        // Vytvori dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // S nadpisom, sumarom a tlacidlom OK
        builder.setTitle("Summary")
                .setMessage(string)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        // Zobrazi
        builder.show();
    }

    @Override
    public void showAddMemberDialog() {
        // Vytvori/Inflatuje view nového dialogu
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_create_member, null, false);

        // Inicializuje komponenty view dialogu
        final TextInputEditText nameInput = dialogView.findViewById(R.id.dialog_create_member_name);
        final TextInputEditText valueInput = dialogView.findViewById(R.id.dialog_create_member_value);

        // Vytvorí a zobrazi dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView)
                .setTitle(R.string.member_create_title)
                .setPositiveButton("Create", new DialogInterface.OnClickListener() {
                    // Only a value field that reads as a number is sent on. If it is empty or no
                    // number (such as "." alone), the dialog closes and nothing happens, with no
                    // toast. An empty name is still passed on, and the presenter answers it with a
                    // toast.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Overí či sú polia vyplnené
                        if (nameInput.getText() != null && valueInput.getText() != null && !valueInput.getText().toString().isEmpty()){
                            // Vyzbiera vstup
                            String name = nameInput.getText().toString();
                            double value;
                            try {
                                value = Double.parseDouble(valueInput.getText().toString());
                            } catch (NumberFormatException e) {
                                return;
                            }

                            // Posiela na presentera
                            mPresenter.addMember(name, value, partyId);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void showMembers(List<Member> members) {
        // Posiela zoznam Members do MembersAdaptéra
        mAdapter.setData(members);
    }

    @Override
    public void showToast(String string) {
        // Kratký toast na displeji
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * The edit dialog reuses the create-member layout, prefilled with the member's current name
     * and value.
     */
    @Override
    public void showEditMemberDialog(final long memberId, String name, double value, final long partyId, final int position) {
        // Vytvori/Inflatuje view nového dialogu
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_create_member, null, false);

        // Inicializuje komponenty view dialogu
        final TextInputEditText nameInput = dialogView.findViewById(R.id.dialog_create_member_name);
        nameInput.setText(name);

        final TextInputEditText valueInput = dialogView.findViewById(R.id.dialog_create_member_value);
        // String.valueOf prints a whole number as "10.0", so an untouched value of 10 is saved
        // back as 10.0.
        valueInput.setText(String.valueOf(value));

        // Vytvorí dialog
        AlertDialog.Builder editMemberDialog = new AlertDialog.Builder(this);
        editMemberDialog.setView(dialogView)
                .setTitle(R.string.member_edit_title)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    // Same checks as the add dialog. memberId and partyId come from the caller, so
                    // the presenter rewrites that member in place.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Overi či nie sú prazdne
                        if (nameInput.getText() != null && valueInput.getText() != null && !valueInput.getText().toString().isEmpty()){
                            // Vyzbiera vstup
                            String name = nameInput.getText().toString();
                            double value;
                            try {
                                value = Double.parseDouble(valueInput.getText().toString());
                            } catch (NumberFormatException e) {
                                return;
                            }

                            // Posiela na presentera
                            mPresenter.editMember(memberId, name, value, partyId, position);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * Redraws one row. This also brings back a row that was swiped away when its delete is
     * cancelled.
     */
    @Override
    public void updateMember(int position) {
        mAdapter.notifyItemChanged(position);
    }

    /**
     * The row leaves the adapter at once, but the database delete waits until the snackbar closes
     * without UNDO.
     */
    @Override
    public void showDeleteMemberDialog(final long memberId, final String name, double value, long partyId, final int position) {
        // Vytvorí dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.member_delete_title)
                // Formatuje správu
                .setMessage(getResources().getString(R.string.member_delete_question, name))
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Odstráni Member zo zoznamu
                        mAdapter.deleteMember(position);

                        // Zobrazí správu s možnosťou vrátiť odstránenie
                        showSnackbar(getResources().getString(R.string.member_deleted, name), "UNDO", memberId, position);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Obnoví Member v RecyclerView
                        updateMember(position);
                        // updateMember runs first to put the swiped row back in view. Dismissing
                        // alone would leave it off-screen.
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * undoMember takes position first and id second, the reverse order of the parties adapter's
     * undoItem.
     */
    @Override
    public void showSnackbar(String message, String undo, final long memberId, final int position) {
        TSnackbar snackbar = TSnackbar.make(mRecyclerView, message, TSnackbar.LENGTH_LONG);
        // Vráti späť
        snackbar.setAction(undo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.undoMember(position, memberId);
            }
        });

        // Keď nebolo vrátené, odstráni to z databázy
        snackbar.setCallback(new TSnackbar.Callback() {
            @Override
            public void onDismissed(TSnackbar snackbar, int event) {
                // DISMISS_EVENT_ACTION means UNDO was tapped. Any other way the snackbar ends
                // (timeout, swipe away, replaced by another snackbar) deletes the member from the
                // database.
                if (event != TSnackbar.Callback.DISMISS_EVENT_ACTION)
                    mPresenter.deleteMember(memberId);
            }
        });

        // Nastaví farbu
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.GRAY);

        // Zobrazí
        snackbar.show();
    }
}
