/*
 * Runs the main screen: a toolbar, a two-tab pager and a slide-out context menu whose positions
 * map to settings, battery usage, store, share and policy actions. onCreate wires these up,
 * subscribes to the "app8" node of Firebase Realtime Database and copies a child record into the
 * ad fields, and counts openings in SharedPreferences to show an AdManager ad from the fifth
 * opening on. Pressing back, or the toolbar arrow, closes the menu if it is open; otherwise it
 * shows the exit dialog built from the ad fields, shows a rate prompt driven by check_first1, or
 * finishes at once. Every finish reached through these paths first writes check_fix and clears
 * Flags.ready, which onStart sets again.
 */
package com.syvinor.quik.battery.davidluca;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.syvinor.quik.battery.davidluca.activity.SettingActivity;
import com.syvinor.quik.battery.davidluca.util.AdManager;
import com.syvinor.quik.battery.davidluca.util.Flags;
import com.syvinor.quik.battery.davidluca.adapter.TabPagerAdapter;
import com.syvinor.quik.battery.davidluca.object.User;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemLongClickListener;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu in setupContextMenu registers this activity for both the item-click callback and the
 * item-long-click callback, which run the same per-position actions.
 */
public class MainActivity extends AppCompatActivity implements OnMenuItemClickListener, OnMenuItemLongClickListener {
    /**
     * Built once in setupContextMenu and reused, so onBackPressed can test isAdded to see whether
     * the menu is on screen.
     */
    private ContextMenuDialogFragment contextMenuDialogFragment;
    /**
     * Taken from getSupportFragmentManager in onCreate before setupContextMenu;
     * onOptionsItemSelected uses it to show the menu and to look it up by tag.
     */
    private FragmentManager fragmentManager;
    private FirebaseAnalytics analytics;
    /**
     * Name of the preferences file that holds check_first1 and check_fix; it is public and static,
     * so any code can open the same file with it.
     */
    public static String prefsName = "my_lucky";
    /**
     * Points at the "app8" child of rootReference; onDestroy removes appListener from this same
     * reference.
     */
    DatabaseReference appsReference;
    DatabaseReference rootReference;
    ValueEventListener appListener;
    /**
     * Filled by appListener.onDataChange and read by showExitDialog and onBackPressed. They stay
     * null until the first snapshot arrives.
     */
    String adTitle, adDescription, adIconUrl, adImageUrl, adLink, adPackage;
    /**
     * Stays null until a snapshot sets it; onBackPressed treats null as "no ad data" and skips the
     * exit-dialog check.
     */
    Integer adNumber;
    /**
     * Recomputed from isFirstRun on each back press, so the initial true only matters if that read
     * throws.
     */
    public boolean showRateDialog = true;

    /**
     * Looks the package up with getPackageInfo: a result means installed, NameNotFoundException
     * means not. onBackPressed passes adLink here, not adPackage.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns true whenever getActiveNetworkInfo gives any object; it does not check whether that
     * network is connected.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null;
    }

    /**
     * The order of this list decides the position numbers used in onMenuItemClick and
     * onMenuItemLongClick: 0 close, 1 settings, 2 graph, 3 more, 4 rate, 5 share, 6 privacy.
     * Reordering it without changing those switches sends taps to the wrong action.
     */
    private List<MenuObject> buildMenuItems() {
        List<MenuObject> menuItemList = new ArrayList<>();

        MenuObject closeItem = new MenuObject();
        closeItem.setResource(R.drawable.icon_close);

        MenuObject settingsItem = new MenuObject(getResources().getString(R.string.action_settings));
        settingsItem.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_1));

        MenuObject graphItem = new MenuObject(getResources().getString(R.string.graph));
        graphItem.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_6));

        MenuObject morelItem = new MenuObject(getResources().getString(R.string.mores));
        morelItem.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_2));

        MenuObject rateItem = new MenuObject(getResources().getString(R.string.rate));
        BitmapDrawable myWrappedDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.icon_3));
        rateItem.setDrawable(myWrappedDrawable);

        MenuObject shareItem = new MenuObject(getResources().getString(R.string.share));
        shareItem.setResource(R.drawable.icon_4);

        MenuObject privacyItem = new MenuObject(getResources().getString(R.string.policy));
        privacyItem.setResource(R.drawable.icon_5);

        menuItemList.add(closeItem);
        menuItemList.add(settingsItem);
        menuItemList.add(graphItem);
        menuItemList.add(morelItem);
        menuItemList.add(rateItem);
        menuItemList.add(shareItem);
        menuItemList.add(privacyItem);

        return menuItemList;
    }

    /**
     * The navigation arrow calls onBackPressed, so tapping it runs the same menu-close,
     * exit-dialog and rate-prompt logic as the hardware back key.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) findViewById(R.id.text_view_toolbar_title);

        setSupportActionBar(toolbar);
        // These calls assume setSupportActionBar has just installed the toolbar; before that,
        // getSupportActionBar would not return this toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The built-in title is hidden because the app name is drawn in text_view_toolbar_title
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbarTitle.setText(getResources().getString(R.string.app_name));
    }

    /**
     * The height comes from the toolbar height dimension. Both callbacks are registered on the
     * instance returned by ContextMenuDialogFragment.newInstance.
     */
    private void setupContextMenu() {
        MenuParams options = new MenuParams();
        options.setActionBarSize((int) getResources().getDimension(R.dimen.tool_bar_height));
        options.setMenuObjects(buildMenuItems());
        // With closing outside turned off, the menu goes away only through an item, position 0 or
        // onBackPressed dismissing it.
        options.setClosableOutside(false);
        contextMenuDialogFragment = ContextMenuDialogFragment.newInstance(options);
        contextMenuDialogFragment.setItemClickListener(this);
        contextMenuDialogFragment.setItemLongClickListener(this);
    }

    /**
     * Rates this app by passing the package name of the given context to openPlayStore.
     */
    public void rateApp(Context context) {
        String packageName = context.getPackageName();
        openPlayStore(context, packageName);
    }

    public void openPlayStore(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anf) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception e) {
                Toast.makeText(this, "unable to find market app", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onMenuItemClick(View view, int position) {
        // Positions that build an intent only assign it and break; the shared block after the
        // switch starts it. Positions 5 and 6 start their own intents and return, so that block is
        // skipped.
        Intent intent = null;
        switch (position) {
            case 1:
                intent = new Intent(MainActivity.this, SettingActivity.class);
                break;
            case 2:
                // Opens the system battery usage screen. NEW_TASK makes it start in its own task.
                intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case 3:
                // Tries the store app's publisher search first and, if no app handles market:,
                // opens the developer page in a browser. intent is left null here.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:Sample+Developer")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=Sample+Studio")));
                }
                break;
            // On success this returns. Otherwise the final start tries the market: scheme.
            case 4:
                // The web URL is tried first here, which is the reverse of openPlayStore.
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="
                        + getApplicationContext().getPackageName());
                intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + getApplicationContext().getPackageName()));
                }
                break;
            case 5:
                String appPackageName = MainActivity.this.getPackageName();
                String appName = getResources().getString(R.string.app_name);

                // For an app named X with package p.q, the text reads "New X on GOOGLE PLAY
                // Download Now", then X, then the store details link ending in id=p.q, on separate
                // lines.
                final String shareBody = "New " + appName + " on GOOGLE PLAY Download Now \n " + appName + " \n"
                        + " https://play.google.com/store/apps/details?id=" + appPackageName;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, (appName));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Started directly without a chooser; the system decides how to present the
                // ACTION_SEND targets.
                startActivity(sharingIntent);
                return;
            case 6:
                // Opens the privacy policy page with ACTION_VIEW and returns, so the null check
                // after the switch never runs for this position.
                Uri url = Uri.parse("https://sites.google.com/view/sample-studio/privacy-policy");
                startActivity(new Intent(Intent.ACTION_VIEW, url));
                return;
        }
        // Intent stays null for position 0, for unlisted positions and after case 3, so nothing
        // extra starts for those. An intent that no app on the device handles is dropped.
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * This has the same behaviour as onMenuItemClick for every position; a change to one must be
     * copied to the other.
     */
    @Override
    public void onMenuItemLongClick(View view, int position) {
        Intent intent = null;
        switch (position) {
            case 1:
                intent = new Intent(MainActivity.this, SettingActivity.class);
                break;
            case 2:
                intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case 3:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:Sample+Developer")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=Sample+Studio")));
                }
                break;
            case 4:
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="
                        + getApplicationContext().getPackageName());
                intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + getApplicationContext().getPackageName()));
                }
                break;
            case 5:
                 String appPackageName = MainActivity.this.getPackageName();
                String appName = getResources().getString(R.string.app_name);

                final String shareBody = "New " + appName + " on GOOGLE PLAY Download Now \n " + appName + " \n"
                        + " https://play.google.com/store/apps/details?id=" + appPackageName;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, (appName));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(sharingIntent);
                return;
            case 6:
                Uri url = Uri.parse("https://sites.google.com/view/sample-studio/privacy-policy");
                startActivity(new Intent(Intent.ACTION_VIEW, url));
                return;
        }
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * Builds a custom Dialog from exit_dialog filled with the ad fields. Both buttons end the
     * activity through the same steps as the fall-through path of onBackPressed. The download
     * button first opens the store for adLink.
     */
    public void showExitDialog() {
        LayoutInflater factoryExit = LayoutInflater.from(this);
        final View dialog_view = factoryExit.inflate(R.layout.exit_dialog, null);
        final Dialog dialog1 = new Dialog(this, R.style.CustomAlertDialog);
        dialog1.setContentView(dialog_view);
        // The window attributes are copied and changed, then set back, so only the width differs
        // from the style defaults.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog1.getWindow().getAttributes());

        // Width is 80% of the screen, truncated: 1080 px wide gives 864 px, 1079 px gives 863.
        layoutParams.width = (int) ((getResources().getDisplayMetrics().widthPixels) * 0.8);

        dialog1.getWindow().setAttributes(layoutParams);
        // Back may cancel the dialog but a touch outside may not; cancelling only dismisses it, so
        // the activity keeps running and the next back press decides again.
        dialog1.setCancelable(true);
        dialog1.setCanceledOnTouchOutside(false);

        ImageView iconExit = (ImageView) dialog_view.findViewById(R.id.ad_app_icon);
        ImageView imgExit = (ImageView) dialog_view.findViewById(R.id.ad_image);
        TextView titleExit = (TextView) dialog_view.findViewById(R.id.ad_headline);
        TextView desExit = (TextView) dialog_view.findViewById(R.id.ad_body);

        Button btnDown = (Button) dialog_view.findViewById(R.id.btndown);
        Button btnExit = (Button) dialog_view.findViewById(R.id.btnexit);

        // Picasso loads both images asynchronously from the URLs in the ad fields, so the dialog
        // can appear before they are drawn.
        Picasso.with(this)
                .load(adIconUrl)
                .into(iconExit);

        Picasso.with(this)
                .load(adImageUrl)
                .into(imgExit);

        titleExit.setText(adTitle);
        desExit.setText(adDescription);

        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: the store is opened, then the dialog is dismissed before
                // finish so it is not left attached to a finishing window.
                openPlayStore(MainActivity.this, adLink);
                dialog1.dismiss();
                markFixChecked();
                Flags.ready = false;
                finish();
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                markFixChecked();
                Flags.ready = false;
                finish();
            }
        });
        dialog1.show();
    }

    /**
     * Reads through getOpenCount and writes the value plus one, so the first onCreate stores 1.
     * commit writes synchronously, so the getOpenCount call that follows in onCreate sees the new
     * value.
     */
    public void incrementOpenCount() {
        // OPENING_APP_COUNT is a separate file from prefsName; the counter key "numOfOpenning"
        // must keep this spelling to read back stored counts.
        SharedPreferences prefs = this.getSharedPreferences("OPENING_APP_COUNT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("numOfOpenning", getOpenCount() + 1);
        editor.commit();
    }

    public int getOpenCount() {
        SharedPreferences prefs =
                this.getSharedPreferences("OPENING_APP_COUNT", Context.MODE_PRIVATE);
        // Defaults to 0 when the key has never been written.
        return (prefs.getInt("numOfOpenning", 0));
    }

    /**
     * Set only when the user accepts the rate prompt, after which isFirstRun returns false and
     * onBackPressed stops showing that prompt.
     */
    public void markFirstRunDone() {
        SharedPreferences prefs = this.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("check_first1", false);
        editor.commit();
    }

    public boolean isFirstRun() {
        SharedPreferences prefs =
                this.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // check_first1 defaults to true, so the rate prompt shows until markFirstRunDone runs.
        return (prefs.getBoolean("check_first1", true));
    }

    @Override
    public void onBackPressed() {
        // An open context menu takes the back press: it is closed and nothing else happens.
        if (contextMenuDialogFragment != null && contextMenuDialogFragment.isAdded()) {
            contextMenuDialogFragment.dismiss();

        } else {
            // A failing preference read falls back to true, so the rate prompt is shown rather
            // than skipped.
            try {
                showRateDialog = isFirstRun();
            } catch (Exception e) {
                showRateDialog = true;
            }
            // Offline skips both dialogs and goes straight to the finishing steps at the end.
            if (isOnline()) {
                if (adNumber != null) {
                    // The exit-dialog check runs only when adNumber equals 98; any other number
                    // goes on to the rate check.
                    if (adNumber == 98) {
                        // If adLink names an installed package, the exit dialog is skipped and the
                        // rate check below decides.
                        boolean isInstalled = isPackageInstalled(adLink);
                        if (!isInstalled) {
                            // isFinishing is checked so a dialog is not shown on an activity
                            // already finishing; the return still stops the steps below.
                            if (!isFinishing()) {
                                showExitDialog();
                            }
                            return;
                        }
                    }

                    // Reached when adNumber is not 98 or the package is installed. Without a rate
                    // prompt, control falls to the final finish below.
                    if (showRateDialog) {
                        if (isFinishing())
                            return;
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setMessage(getResources().getString(R.string.ad_exit_rate_msg));
                        builder.setCancelable(true);
                        // Accepting starts the store first, then sets check_first1 false so later
                        // back presses skip this prompt.
                        builder.setPositiveButton(getResources().getString(R.string.ad_exit_rate_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rateApp(MainActivity.this);
                                markFirstRunDone();
                                markFixChecked();
                                Flags.ready = false;
                                finish();
                            }
                        });
                        // Declining leaves check_first1 true, so the prompt returns on the next
                        // run's back press.
                        builder.setNegativeButton(getResources().getString(R.string.ad_exit_rate_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                markFixChecked();
                                Flags.ready = false;
                                finish();
                            }
                        });

                        builder.show();
                        return;
                    }
                } else if (showRateDialog) {
                    // Same prompt as the branch above, used when no ad data has arrived yet; its
                    // buttons do the same things.
                    if (isFinishing())
                        return;

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(getResources().getString(R.string.ad_exit_rate_msg));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getResources().getString(R.string.ad_exit_rate_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rateApp(MainActivity.this);
                            markFirstRunDone();
                            markFixChecked();
                            Flags.ready = false;
                            finish();
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.ad_exit_rate_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            markFixChecked();
                            Flags.ready = false;
                            finish();
                        }
                    });

                    builder.show();
                    return;
                }
            }
            // This is reached when online without a dialog, or when offline; both set check_fix
            // and clear Flags.ready here.
            markFixChecked();
            Flags.ready = false;
            finish();
        }
    }

    /**
     * Runs on every creation of the activity, including recreation after a configuration change,
     * so each pass registers a listener, bumps the open count and may show an ad again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Fabric.with(this, new Crashlytics());
        // Records a non-fatal event named MainActivity on each creation.
        Crashlytics.logException(new Exception("MainActivity"));

        // On API 23 and up, writing system settings needs a user grant. Without it, a toast
        // explains why and the grant screen for this package opens, every time onCreate runs until
        // it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Toast.makeText(this, this.getResources().getString(R.string.fast1), Toast.LENGTH_LONG).show();
                this.startActivity(intent);
            }
        }

        analytics = FirebaseAnalytics.getInstance(this);
        rootReference = FirebaseDatabase.getInstance().getReference();
        appsReference = rootReference.child("app8");
        // Registered with addValueEventListener, so it fires with the current data and again on
        // each change until onDestroy removes it.
        appListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each child overwrites the same fields, so when the node has several children the
                // last one's values remain.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    User user = snapshot.getValue(User.class);
                    adTitle = user.getName();
                    adDescription = user.getDes();
                    adIconUrl = user.getImage();
                    adImageUrl = user.getScreen();
                    adLink = user.getLink();
                    adPackage = user.getPack();
                    adNumber = user.getNumber();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        appsReference.addValueEventListener(appListener);

        // The increment comes before the read: on the first launch the count is 1, and from the
        // fifth onCreate on (count 5, 6, ...) the ad is requested each time.
        incrementOpenCount();
        if (getOpenCount() >= 5) {
            // The callback does nothing, so closing the ad has no effect on this screen.
            AdManager.getInstance().showAd(new AdManager.Callback() {
                @Override
                public void onDismissed() {
                }
            });
        }

        // Must be set before setupContextMenu and before any menu item can be chosen, since
        // onOptionsItemSelected reads it.
        fragmentManager = getSupportFragmentManager();
        setupToolbar();
        setupContextMenu();

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab1)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab2)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter gets the tab count, 2 here, so its page count matches the tabs added above.
        final TabPagerAdapter adapter = new TabPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // This listener moves the tab indicator when the pager is swiped; the tab listener below
        // moves the pager when a tab is tapped, keeping the two in step.
        viewPager.addOnPageChangeListener(new
                TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating menu_main supplies the context_menu item that opens the slide-out menu.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.context_menu) {
            // The tag lookup stops a second copy of the fragment being shown while one is already
            // added.
            if (fragmentManager.findFragmentByTag(ContextMenuDialogFragment.TAG) == null)
                contextMenuDialogFragment.show(fragmentManager, ContextMenuDialogFragment.TAG);
        }
        // The context_menu item still passes to the superclass, which leaves it unhandled and
        // returns false.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start; each path in onBackPressed and the dialogs that calls finish sets it
        // false first.
        Flags.ready = true;
    }

    @Override
    protected void onDestroy() {
        // The listener from onCreate would otherwise keep this activity and take further updates.
        appsReference.removeEventListener(appListener);
        super.onDestroy();
    }

    /**
     * check_fix shares the prefsName file with check_first1; only this and
     * ChargingService.markCheckFixed set it to true.
     */
    public void markFixChecked() {
        // commit writes synchronously, so the value is stored before the caller goes on to finish.
        SharedPreferences prefs = this.getSharedPreferences(MainActivity.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("check_fix", true);
        editor.commit();
    }
}
