package ir.dorsarel.arbain;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import ir.dorsarel.arbaein.R;

/**
 * Acts as its own OnClickListener, so a single listener object serves all 28 buttons and the
 * target is chosen purely by view id in onClick. Adding a button takes three matching edits: an id
 * in the layout, a registration in onCreate and a case in onClick. Without the case the button
 * does nothing when clicked, and without the registration the case is never reached.
 */
public class MahsulatMa extends Activity implements View.OnClickListener {
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Activity requires the superclass onCreate to run, and the framework throws when creation
        // finishes if it was skipped. savedInstanceState is passed on but not otherwise read,
        // since the screen holds no state to restore.
        super.onCreate(savedInstanceState);
        // Specify the layout to use when the activity comes up.
        setContentView(R.layout.mahsulatma);

        // Wire up the click listeners.
        ImageButton tablighziaratmuharram = (ImageButton) findViewById(R.id.tablighziaratmuharram);
        // Each lookup relies on setContentView having run first, because findViewById searches
        // only the inflated hierarchy. An id absent from mahsulatma yields null, and the following
        // setOnClickListener call then throws during creation. The casts likewise assume every id
        // names an ImageButton, otherwise a ClassCastException is raised here.
        tablighziaratmuharram.setOnClickListener(this);
        // Every button registers the same listener, this activity. The local variables are only
        // needed for registration and are not kept, because onClick identifies the button from the
        // View it receives.
        ImageButton tablighresaleh = (ImageButton) findViewById(R.id.tablighresaleh);
        tablighresaleh.setOnClickListener(this);
        ImageButton tablighmanzelgah = (ImageButton) findViewById(R.id.tablighmanzelgah);
        tablighmanzelgah.setOnClickListener(this);
        ImageButton tablighgheseyekarbala = (ImageButton) findViewById(R.id.tablighgheseyekarbala);
        tablighgheseyekarbala.setOnClickListener(this);
        ImageButton tabligh1001 = (ImageButton) findViewById(R.id.tabligh1001);
        tabligh1001.setOnClickListener(this);
        ImageButton tablighsalman = (ImageButton) findViewById(R.id.tablighsalman);
        tablighsalman.setOnClickListener(this);
        ImageButton tablighlohuf = (ImageButton) findViewById(R.id.tablighlohuf);
        tablighlohuf.setOnClickListener(this);
        ImageButton tablighkafi = (ImageButton) findViewById(R.id.tablighkafi);
        tablighkafi.setOnClickListener(this);
        ImageButton tablighziaratashura = (ImageButton) findViewById(R.id.tablighziaratashura);
        tablighziaratashura.setOnClickListener(this);
        ImageButton tablighdoakomeyl = (ImageButton) findViewById(R.id.tablighdoakomeyl);
        tablighdoakomeyl.setOnClickListener(this);
        ImageButton tablighdoaahd = (ImageButton) findViewById(R.id.tablighdoaahd);
        tablighdoaahd.setOnClickListener(this);
        ImageButton tablighmanazel = (ImageButton) findViewById(R.id.tablighmanazel);
        tablighmanazel.setOnClickListener(this);
        ImageButton tablighsiyahatgharb = (ImageButton) findViewById(R.id.tablighsiyahatgharb);
        tablighsiyahatgharb.setOnClickListener(this);
        ImageButton tablighgolenarges = (ImageButton) findViewById(R.id.tablighgolenarges);
        tablighgolenarges.setOnClickListener(this);

        // Second group, registered with the same listener; the blank line above only groups the
        // code and has no effect on behaviour.
        ImageButton tablighsahife = (ImageButton) findViewById(R.id.tablighsahife);
        tablighsahife.setOnClickListener(this);
        ImageButton tablighnahj = (ImageButton) findViewById(R.id.tablighnahj);
        tablighnahj.setOnClickListener(this);
        ImageButton tablighhaftruz = (ImageButton) findViewById(R.id.tablighhaftruz);
        tablighhaftruz.setOnClickListener(this);
        ImageButton tablighfatemiyeh = (ImageButton) findViewById(R.id.tablighfatemiyeh);
        tablighfatemiyeh.setOnClickListener(this);
        ImageButton tablighertebatbakhoda = (ImageButton) findViewById(R.id.tablighertebatbakhoda);
        tablighertebatbakhoda.setOnClickListener(this);
        ImageButton tablighertebatbakhodar = (ImageButton) findViewById(R.id.tablighertebatbakhodar);
        tablighertebatbakhodar.setOnClickListener(this);
        // The variable name and the id differ here: the view found is R.id.btnkhatm, and onClick
        // matches it under that id, not under any tabligh-prefixed one.
        ImageButton tablighkhatm = (ImageButton) findViewById(R.id.btnkhatm);
        tablighkhatm.setOnClickListener(this);
        ImageButton btnkasa = (ImageButton) findViewById(R.id.btnkasa);
        btnkasa.setOnClickListener(this);
        ImageButton btnkhamse = (ImageButton) findViewById(R.id.btnkhamse);
        btnkhamse.setOnClickListener(this);
        ImageButton btnkhamser = (ImageButton) findViewById(R.id.btnkhamser);
        btnkhamser.setOnClickListener(this);
        ImageButton tablighjahad = (ImageButton) findViewById(R.id.tablighjahad);
        tablighjahad.setOnClickListener(this);

        // Third group. onClick handles these three ids in a different order, which has no effect,
        // because a switch matches by value, not by position.
        ImageButton tablighramadan = (ImageButton) findViewById(R.id.tablighramadan);
        tablighramadan.setOnClickListener(this);
        ImageButton tablighteshnegi = (ImageButton) findViewById(R.id.tablighteshnegi);
        tablighteshnegi.setOnClickListener(this);
        ImageButton tablighpayamakramadan = (ImageButton) findViewById(R.id.tablighpayamakramadan);
        tablighpayamakramadan.setOnClickListener(this);
    }

    /**
     * Invoked on the UI thread for a click on any of the 28 registered buttons, with v being the
     * clicked button itself.
     */
    @Override
    public void onClick(View v) {
        // Declared once and assigned fresh inside each case, so an intent from an earlier click is
        // never reused.
        Intent tabligh;
        // Every id registered in onCreate has exactly one case below, and each case opens a
        // different package listing. There is no default, so a view with any other id would pass
        // through the switch and nothing would happen.
        switch (v.getId()) {
            case R.id.tablighziaratmuharram:
                try {
                    // ACTION_VIEW with no explicit component lets the system pick whichever
                    // installed app declares that it handles the market scheme. With several such
                    // apps the user may get a chooser, and with none startActivity fails.
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    // For example, this URI has scheme market, path details and query
                    // id=ir.dorsarel.ziaratmuharram, so a handler that reads the id parameter is
                    // directed to that package's page.
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.ziaratmuharram"));
                    // When no activity matches the intent, this throws ActivityNotFoundException,
                    // a RuntimeException, which is why the call sits inside the try.
                    startActivity(tabligh);
                } catch (Exception e) {
                    // The catch takes any Exception from the lines above, not only the
                    // missing-handler case, and reports all of them with the same long toast
                    // saying no app store is reachable. getBaseContext supplies the context the
                    // toast needs.
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                // Without the break, control would fall into the next case and start a second
                // listing right after this one.
                break;
            // Same pattern as the case above; only the package in the URI changes.
            case R.id.tablighresaleh:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.resalehhoghugh"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tablighmanzelgah:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.manzelgah"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tablighgheseyekarbala:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.gheseyekarbala"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            // The id name and the package name do not match here: this button opens the imamalip
            // listing.
            case R.id.tabligh1001:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.imamalip"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tablighsalman:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.salmanfarsi"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tablighlohuf:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.lohuf"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tablighkafi:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    // Intent resolution depends on the action and the market scheme, not on the
                    // package in the query. A misspelled package here would still start the store
                    // app without throwing, so the toast in the catch would not appear for that
                    // mistake.
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.kafi1"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tablighziaratashura:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.ziaratashura"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tablighdoakomeyl:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.doakomeyl"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tablighdoaahd:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.doaahd"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tablighmanazel:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.manazeloakherat"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tablighsiyahatgharb:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.siyahatgharb1"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            // The cases from here on are not in the order the buttons were registered. Because
            // each id is matched by value, reordering or inserting cases does not change what any
            // other button opens.
            case R.id.tablighpayamakramadan:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.payamak"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tablighteshnegi:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.teshnegi"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tablighramadan:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.ramadan1"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tablighgolenarges:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.golenarges1"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tablighsahife:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.sahifeh"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tablighnahj:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.nahjalbalaghe"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tablighjahad:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.jahadbanafs"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tablighhaftruz:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=ir.dorsarel.haftruz"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            // From here on the package names use a different prefix from the earlier cases. The
            // intent building, start and error handling are unchanged.
            case R.id.tablighfatemiyeh:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=com.aseman14.fatemiye"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tablighertebatbakhoda:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=com.aseman14.ertebatbakhodanafis"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            // The id ending in r opens the package with the demo suffix, while
            // tablighertebatbakhoda above opens the one without it. The two buttons differ only in
            // that suffix.
            case R.id.tablighertebatbakhodar:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=com.aseman14.ertebatbakhodanafisdemo"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            // btnkhamse and btnkhamser form the same kind of pair: btnkhamse opens khamseashar,
            // and btnkhamser opens khamseashardemo.
            case R.id.btnkhamse:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=com.aseman14.khamseashar"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnkhamser:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=com.aseman14.khamseashardemo"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            // Handles the button that onCreate stored in the variable tablighkhatm; it opens the
            // nadeali listing.
            case R.id.btnkhatm:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=com.aseman14.nadeali"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                break;
            // Last case. As with every other case, a failed start leaves this activity on screen
            // and only shows the toast.
            case R.id.btnkasa:
                try {
                    tabligh = new Intent(Intent.ACTION_VIEW);
                    tabligh
                            .setData(Uri
                                    .parse("market://details?id=com.aseman14.hadiskasa"));
                    startActivity(tabligh);
                } catch (Exception e) {
                    Toast
                            .makeText(
                                    getBaseContext(),
                                    "شما به هیچ کدام از مارکتها دسترسی ندارید!",
                                    Toast.LENGTH_LONG).show();
                }
                // After this break control leaves onClick. Nothing is returned or recorded, so
                // each repeated click builds and starts a fresh intent.
                break;
        }
    }
}
