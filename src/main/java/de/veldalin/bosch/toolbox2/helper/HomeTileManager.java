/*
 * Builds the home screen tiles for the user's country. It reads a saved per-country arrangement of
 * tile keys and sizes, parses the country's default tiles from XML, merges the two and, after an
 * app update, writes the result back. Each key and size is turned into a HomeField by
 * createHomeField. Visible tiles go to fields and removed default tiles to hiddenTiles, and
 * fieldsForRestore holds copies that refreshFields uses to undo edits. The static country is set
 * by the constructor and read by createHomeField and saveArrangement, so it always reflects the
 * manager built last.
 */
package de.veldalin.bosch.toolbox2.helper;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import dialogs.DialogUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.activity.BoschNavigationActivity;
import de.veldalin.bosch.toolbox2.activity.impl.GeneralUrlLauncher;
import de.veldalin.bosch.toolbox2.activity.impl.ProDealsActivity;
import de.veldalin.bosch.toolbox2.activity.impl.ProDealsActivityTablet;
import de.veldalin.bosch.toolbox2.activity.impl.RepairService;
import de.veldalin.bosch.toolbox2.activity.impl.RepairServiceTablet;
import de.veldalin.bosch.toolbox2.pridalor.PridaLorMainActivity;
import de.veldalin.bosch.toolbox2.pridalor.tablet.PridaLorMainActivityTablet;
import de.veldalin.bosch.toolbox2.converter.ConverterSlideActivity;
import de.veldalin.bosch.toolbox2.converter.tablet.ConverterSlideActivityTablet;
import de.veldalin.bosch.toolbox2.home.EditHelperActivity;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.helper.xml.XMLParser;
import de.veldalin.bosch.toolbox2.home.util.HomeDataHolder;
import de.veldalin.bosch.toolbox2.home.util.HomeHandler;
import de.veldalin.bosch.toolbox2.mytools.ToolsActivity;
import de.veldalin.bosch.toolbox2.news.views.NewsActivity;
import de.veldalin.bosch.toolbox2.news.views.NewsActivityTablet;
import de.veldalin.bosch.toolbox2.phaseoutexport.PhaseOutExportActivity;
import de.veldalin.bosch.toolbox2.phaseoutexport.TabletPhaseOutExportActivity;
import de.veldalin.bosch.toolbox2.powertools.PowerToolsAndAccessories;
import de.veldalin.bosch.toolbox2.powertools.tablet.PowerToolsAndAccessoriesTablet;
import de.veldalin.bosch.toolbox2.service.Service;
import de.veldalin.bosch.toolbox2.service.tablet.ServiceTablet;
import de.veldalin.bosch.toolbox2.warranty.LandingPageActivity;
import de.veldalin.bosch.toolbox2.warranty.tablet.LandingPageActivityTablet;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import app.data.DatabaseHelper;

import locale.LocaleUtils;

import database.ReportStore;

public final class HomeTileManager {
    /**
     * Country code of the resolved locale. Being static, it is shared by all instances and the
     * static createHomeField.
     */
    public static String country;
    public final Locale locale;
    /**
     * Default tile key to size map for the country, as parsed from XML, after the optional
     * phase-out removal. It is the reference for merging and for deciding which tiles count as
     * hidden.
     */
    public final Map tileArrangement;
    public final BoschNavigationActivity activity;
    public ArrayList fields = new ArrayList();
    /**
     * Copies of fields made by resetFields. refreshFields swaps them back in to discard changes
     * made to the live tiles.
     */
    public ArrayList fieldsForRestore;

    /**
     * Default tiles that are not in the arrangement. Each one is flagged selected when added.
     */
    public final ArrayList hiddenTiles;

    /**
     * The locale is the stored one; if none is stored, LocaleUtils picks a fallback for the
     * default language and country. Its country then names the arrangement file and selects the
     * XML variant.
     */
    public HomeTileManager(BoschNavigationActivity boschNavigationActivity, BoschNavigationActivity parentActivity) {
        ObjectInputStream objectInputStream;
        Locale locale = Locale.getDefault();
        Locale storedLocale = LocaleUtils.getStoredLocale(boschNavigationActivity);
        if (storedLocale == null) {
            storedLocale = LocaleUtils.getFallbackLocale(boschNavigationActivity, new Locale(locale.getLanguage(), locale.getCountry()));
        }
        this.locale = storedLocale;

        country = this.locale.getCountry();
        this.activity = boschNavigationActivity;
        Map map = new LinkedHashMap();
        // The saved arrangement is a serialized LinkedHashMap, one file per country. A missing
        // file leaves map empty; other read failures are printed and map keeps whatever it held.
        try (FileInputStream fileInputStream = boschNavigationActivity.openFileInput("tile-arrangement-" + country)) {
            objectInputStream = new ObjectInputStream(fileInputStream);
            map = (LinkedHashMap) objectInputStream.readObject();
            objectInputStream.close();
        } catch (FileNotFoundException e) {
            // No arrangement has been saved for this country yet.
        } catch (Exception e) {
            e.printStackTrace();
        }
        XMLParser parser = new XMLParser(boschNavigationActivity, new HomeHandler());
        this.tileArrangement = ((HomeDataHolder) parser.parse()).findVariantFor(country).tiles;
        // The phase-out export tile is removed from the defaults only when there are no report
        // headers, the Project table has no rows, and DialogUtils says to hide it.
        if (new ReportStore(boschNavigationActivity).getReportHeaders().isEmpty()) {
            DatabaseHelper databaseHelper = new DatabaseHelper(boschNavigationActivity);
            // The query is used only for its row count; the columns are never read.
            Cursor cursor = databaseHelper.getReadableDatabase().rawQuery("SELECT _id, name, photo, date FROM Project", null);
            cursor.moveToFirst();
            int count = cursor.getCount();
            cursor.close();
            databaseHelper.close();
            if (count <= 0 && DialogUtils.shouldHidePhaseOutExport(boschNavigationActivity)) {
                this.tileArrangement.remove("phase_out_export");
            }
        }
        boolean customized;
        ArrayList hiddenPairs = new ArrayList();
        this.hiddenTiles = new ArrayList();
        // The update flag is read and then written false through PreferenceConnector. The save
        // block further down acts on the value read here, once per update.
        boolean toolboxUpdated = boschNavigationActivity.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("TOOLBOX_UPDATE", false);
        PreferenceConnector.writeBoolean(boschNavigationActivity, "TOOLBOX_UPDATE", false);
        boolean allTilesDeleted = boschNavigationActivity.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("HOME_ALL_TILES_DELETED", false);
        // Three cases. With no saved map and not all tiles deleted, the defaults are shown
        // unchanged and not counted as customized. With no saved map but all tiles deleted, map
        // stays empty and every default becomes a hidden tile. With a saved map, it is merged with
        // the defaults.
        if (map.isEmpty()) {
            if (!allTilesDeleted) {
                map = this.tileArrangement;
                customized = false;
            } else {
                hiddenPairs = toPairList(this.tileArrangement);
                customized = true;
            }
        } else {
            String hiddenJson;
            ArrayList storedPairs;
            ArrayList hiddenKeys = new ArrayList();
            SharedPreferences hiddenPreferences = boschNavigationActivity.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE);

            // JSON list of tile keys the user removed, as written by saveArrangement or the update
            // block below.
            hiddenJson = hiddenPreferences.getString("HOME_TILES_HIDDEN", "");

            if (hiddenJson != null) {
                // A null or empty result makes the loop below insert every missing default tile.
                // Otherwise, listed keys become hidden tiles.
                hiddenKeys = (ArrayList) new Gson().fromJson(hiddenJson, new TypeToken<List<String>>() {
                }.getType());
            }

            // Merging happens only when the defaults are a LinkedHashMap. Otherwise, the saved map
            // is used as it is.
            if (this.tileArrangement instanceof LinkedHashMap) {
                // Pairs are equal only when both key and size match. So a tile whose default size
                // changed counts as missing: the new pair is inserted here, and the old saved pair
                // is dropped by the filter below.
                storedPairs = toPairList(map);
                ArrayList defaultPairs = toPairList(this.tileArrangement);
                ArrayList orderedPairs = new ArrayList(this.tileArrangement.size());
                // Insert default tiles missing from the stored arrangement, unless the user hid them.
                int i = 0;
                // Missing defaults keep their default position where possible. With defaults a, b,
                // c and saved a, c, tile b (not hidden) is found at i = 1 and inserted there,
                // giving a, b, c. A missing tile whose index is past the end is appended instead.
                while (i < defaultPairs.size()) {
                    Pair defaultPair = (Pair) defaultPairs.get(i);
                    if (!storedPairs.contains(defaultPair)) {
                        if (hiddenKeys == null || hiddenKeys.isEmpty()) {
                            if (i < storedPairs.size()) {
                                storedPairs.add(i, defaultPair);
                            } else {
                                storedPairs.add(defaultPair);
                            }
                        } else if (hiddenKeys.contains(defaultPair.first)) {
                            hiddenPairs.add(defaultPair);
                        } else {
                            if (i < storedPairs.size()) {
                                storedPairs.add(i, defaultPair);
                            } else {
                                storedPairs.add(defaultPair);
                            }
                        }
                    }
                    i++;
                }
                // Drop stored tiles that are no longer offered for this country.
                for (int storedIndex = 0; storedIndex < storedPairs.size(); storedIndex++) {
                    Pair storedPair = (Pair) storedPairs.get(storedIndex);
                    if (defaultPairs.contains(storedPair)) {
                        orderedPairs.add(storedPair);
                    }
                }
                // A size-2 tile that would start in the middle of a row swaps with its predecessor.
                int sizeSum = 0;
                for (int orderedIndex = 0; orderedIndex < orderedPairs.size(); orderedIndex++) {
                    Pair orderedPair = (Pair) orderedPairs.get(orderedIndex);
                    sizeSum += ((Integer) orderedPair.second).intValue();
                    // Sizes 1, 2, 1 give running sums 1 and 3; the odd sum at the size-2 tile
                    // swaps it to the front, giving 2, 1, 1. An odd sum at a size-2 tile needs an
                    // odd sum before it, so orderedIndex is at least 1 here.
                    if (sizeSum % 2 == 1 && ((Integer) orderedPair.second).intValue() == 2) {
                        Collections.swap(orderedPairs, orderedIndex, orderedIndex - 1);
                    }
                }
                // A LinkedHashMap keeps the final order, which the tile loop below follows.
                Map sortedMap = new LinkedHashMap(orderedPairs.size());
                Iterator it = orderedPairs.iterator();
                while (it.hasNext()) {
                    Pair pair = (Pair) it.next();
                    sortedMap.put((String) pair.first, (Integer) pair.second);
                }
                map = sortedMap;
            }
            customized = true;
        }
        // Only after an app update is the merged arrangement written back to the country file.
        // Default keys absent from it are stored as hidden. The hidden list is written only when
        // non-empty, so an earlier list stays when nothing is hidden.
        if (toolboxUpdated && map != null && map.size() > 0) {
            try {
                ArrayList hiddenList = new ArrayList();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(boschNavigationActivity.openFileOutput("tile-arrangement-" + country, 0));
                objectOutputStream.writeObject(map);
                objectOutputStream.flush();
                objectOutputStream.close();
                for (Map.Entry entry : (Set<Map.Entry>) this.tileArrangement.entrySet()) {
                   if (!map.containsKey(entry.getKey())) {
                        hiddenList.add(entry.getKey().toString());
                    }
                }
                if (!hiddenList.isEmpty()) {
                    PreferenceConnector.writeString(boschNavigationActivity, "HOME_TILES_HIDDEN", new Gson().toJson(hiddenList));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The current time uses the default zone, but before() compares instants, so the zone set
        // on the start calendar still applies.
        Calendar now = Calendar.getInstance(this.locale);
        TimeZone timeZone = TimeZone.getTimeZone("GMT+1:00");
        // Pro deals are shown in IT and FR only from 1 Nov 2020, 00:00 GMT+1 on.
        Calendar promoPeriodStart = Calendar.getInstance(this.locale);
        promoPeriodStart.setTimeZone(timeZone);
        // The numeric fields are Calendar constants: 1 YEAR, 2 MONTH (zero-based), 5 DAY_OF_MONTH,
        // 9 AM_PM, 10 HOUR, 12 MINUTE, 13 SECOND and 14 MILLISECOND. The time-of-day fields are
        // cleared to the start of the day.
        promoPeriodStart.set(1, 2020);
        promoPeriodStart.set(2, 10);
        promoPeriodStart.set(5, 1);
        promoPeriodStart.set(9, 0);
        promoPeriodStart.set(10, 0);
        promoPeriodStart.set(12, 0);
        promoPeriodStart.set(13, 0);
        promoPeriodStart.set(14, 0);
        // createHomeField returns null for unknown keys and for pro deals before their start, so
        // those tiles are left out.
        if (map != null) {
            HomeField homeField;
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                homeField = createHomeField((String) entry.getKey(), (Integer) entry.getValue(), boschNavigationActivity, parentActivity, now, promoPeriodStart);
                if (homeField != null) {
                    this.fields.add(homeField);
                }
            }
        }

        // Hidden tiles go through the same factory, so unknown or deferred keys are dropped here
        // too.
        for (Pair pair : (Iterable<Pair>) hiddenPairs) {
                HomeField homeField = createHomeField((String) pair.first, (Integer) pair.second, boschNavigationActivity, parentActivity, now, promoPeriodStart);
                if (homeField != null) {
                    homeField.selected = true;
                    this.hiddenTiles.add(homeField);
                }
            }
        // The first snapshot is taken here, so refreshFields always has a list to restore.
        resetFields();
        // The start-site option is 0 when a saved or all-deleted arrangement is used, and 1 when
        // the plain defaults are shown.
        PreferenceConnector.getPreferences(boschNavigationActivity).edit().putInt("SETTINGS_STARTSITE_OPTION", customized ? 0 : 1).commit();
        PreferenceConnector.writeBoolean(boschNavigationActivity, "CONFIGURATION_BY_PROFESSION_ENABLED", false);
    }

    /**
     * This checks only the country's XML defaults, not the user's arrangement, and the XML is
     * parsed again on each call. The phase-out removal done in the constructor does not apply
     * here.
     */
    public static boolean isTileInArrangement(String tileKey) {
        ToolboxApplication toolboxApplication = ToolboxApplication.instance;
        String countryCode = LocaleUtils.getStoredLocale(toolboxApplication) != null ? LocaleUtils.getStoredLocale(toolboxApplication).getCountry() : Locale.getDefault().getCountry();
        if (((HomeDataHolder) new XMLParser(toolboxApplication, new HomeHandler()).parse()).findVariantFor(countryCode).tiles.containsKey(tileKey)) {
            return true;
        }
        return false;
    }

    public static boolean isTablet(BoschNavigationActivity boschNavigationActivity) {
        return boschNavigationActivity.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * The list follows the map's iteration order, which is insertion order for the LinkedHashMaps
     * used here. Keys must be Strings and values Integers, or the casts throw.
     */
    public static ArrayList toPairList(Map map) {
        ArrayList pairs = new ArrayList(map.size());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            pairs.add(new Pair((String) entry.getKey(), (Integer) entry.getValue()));
        }
        return pairs;
    }

    /**
     * Maps a tile key to its HomeField, choosing the tablet activity where one exists. The result
     * is null for unknown keys, and for pro_deals in IT or FR before promoPeriodStart. The country
     * checks read the static country, so a manager must have been built first.
     */
    public static HomeField createHomeField(String tileTag, int tileSize, BoschNavigationActivity context, BoschNavigationActivity parent, Calendar now, Calendar promoPeriodStart) {
        switch (tileTag) {
            case "blank":
                // The blank tile has no icon and no target activity, only its size and key.
                return new HomeField(context, R.string.title_blank, 0, 2, null, null, parent, tileSize, tileTag);
            case "converter":
                if (isTablet(context)) {
                    return new HomeField(context, R.string.title_converter, R.drawable.vector_home_unit_converter, R.drawable.vector_ss_unit_converter, ConverterSlideActivityTablet.class, context.getString(R.string.calnenix_key_converter), parent, tileSize, tileTag, 4);
                }
                return new HomeField(context, R.string.title_converter, R.drawable.vector_home_unit_converter, R.drawable.vector_ss_unit_converter, ConverterSlideActivity.class, context.getString(R.string.calnenix_key_converter), parent, tileSize, tileTag, 4);
            case "ecenter":
                return new HomeField(context, R.string.title_ecenter, R.drawable.vector_home_ic_ecenter, R.drawable.vector_ss_ic_ecenter, 1, GeneralUrlLauncher.class, context.getString(R.string.calnenix_key_ecenter), parent, tileSize, tileTag, 29, context.getString(R.string.key_ecenter));
            case "mytools":
                return new HomeField(context, R.string.title_mytools, R.drawable.vector_home_my_tools, R.drawable.vector_ss_my_tools, ToolsActivity.class, context.getString(R.string.calnenix_key_mytools), parent, tileSize, tileTag, 28);
            case "news":
                return new HomeField(context, R.string.title_news, R.drawable.default_banner_background, R.drawable.vector_ss_ic_news, 8, ToolboxApplication.instance.isTablet() ? NewsActivityTablet.class : NewsActivity.class, context.getString(R.string.calnenix_key_news), parent, tileSize, tileTag, 40, context.getString(R.string.news_default_url));
            case "phase_out_export":
                if (isTablet(context)) {
                    return new HomeField(context, R.string.export, R.drawable.vector_home_phase_out_export, R.drawable.vector_ss_phase_out_export, TabletPhaseOutExportActivity.class, "Export", parent, tileSize, tileTag, 42);
                }
                return new HomeField(context, R.string.export, R.drawable.vector_home_phase_out_export, R.drawable.vector_ss_phase_out_export, PhaseOutExportActivity.class, "Export", parent, tileSize, tileTag, 42);

            case "pro_deals":
                if (("IT".equals(country) || "FR".equals(country)) && now.before(promoPeriodStart)) {
                    return null;
                }
                return new HomeField(context, R.string.title_pro_deals, R.drawable.vector_home_pro_deals, R.drawable.vector_ss_pro_deals, ToolboxApplication.instance.isTablet() ? ProDealsActivityTablet.class : ProDealsActivity.class, context.getString(R.string.calnenix_key_pro_deals), parent, tileSize, tileTag, 41);

            case "repair":
                if (isTablet(context)) {
                    return new HomeField(context, R.string.title_repair, R.drawable.vector_home_ic_repair_collection, R.drawable.vector_ss_ic_repair_collection, RepairServiceTablet.class, context.getString(R.string.calnenix_key_repair), parent, tileSize, tileTag, 8);
                }
                return new HomeField(context, R.string.title_repair, R.drawable.vector_home_ic_repair_collection, R.drawable.vector_ss_ic_repair_collection, RepairService.class, context.getString(R.string.calnenix_key_repair), parent, tileSize, tileTag, 8);

            case "service":
                // Service and tools tiles choose their activity the same way as the other
                // tablet-aware tiles, held in a local first.
                Class serviceClass = isTablet(context) ? ServiceTablet.class : Service.class;
                return new HomeField(context, R.string.title_service, R.drawable.vector_home_service, R.drawable.vector_ss_service, serviceClass, context.getString(R.string.calnenix_key_service), parent, tileSize, tileTag, 10);
            case "tools_and_accessories":
                Class toolsClass = isTablet(context) ? PowerToolsAndAccessoriesTablet.class : PowerToolsAndAccessories.class;
                return new HomeField(context, R.string.power_tools_title_activity, R.drawable.vector_home_power_tools_accessories, R.drawable.vector_ss_power_tools_accessories, toolsClass, context.getString(R.string.calnenix_key_tools_and_accessories), parent, tileSize, tileTag, 11);

            case "warranty":

                Class warrantyClass = isTablet(context) ? LandingPageActivityTablet.class : LandingPageActivity.class;
                // In US and CA the warranty tile opens the general URL launcher instead of the
                // landing page; the URL key is passed either way.
                if (country.equals("US") || country.equals("CA")) {
                    warrantyClass = GeneralUrlLauncher.class;
                }
                return new HomeField(context, R.string.title_warranty, R.drawable.vector_home_guarantee, R.drawable.vector_ss_guarantee, 1, warrantyClass, context.getString(R.string.calnenix_key_warranty), parent, tileSize, tileTag, 5, context.getString(R.string.key_warranty));
            case "pridalor":
                if (isTablet(context)) {
                    return new HomeField(context, R.string.pro_apps_title, R.drawable.vector_home_more_pro_apps, R.drawable.vector_ss_more_pro_apps, PridaLorMainActivityTablet.class, context.getString(R.string.calnenix_key_pridalor), parent, tileSize, tileTag, 25);
                } else {
                    return new HomeField(context, R.string.pro_apps_title, R.drawable.vector_home_more_pro_apps, R.drawable.vector_ss_more_pro_apps, PridaLorMainActivity.class, context.getString(R.string.calnenix_key_pridalor), parent, tileSize, tileTag, 25);
                }
            case "community":
                return new HomeField(context, R.string.title_community, R.drawable.vector_home_ic_community, R.drawable.vector_ss_ic_community, 1, GeneralUrlLauncher.class, context.getString(R.string.calnenix_key_community), parent, tileSize, tileTag, 31, context.getString(R.string.key_community));
            case "membership":
                return new HomeField(context, R.string.title_event_membership, R.drawable.vector_home_ic_membership, R.drawable.vector_ss_ic_membership, 1, GeneralUrlLauncher.class, context.getString(R.string.calnenix_key_membership), parent, tileSize, tileTag, 30, context.getString(R.string.key_membership));
        }
    return null;
    }

    /**
     * Builds a language_COUNTRY code from the stored locale, or the system's first locale, and
     * looks it up in settings_languages_values. For example, de_DE matches if listed. On a match
     * the locale is stored, as a side effect, and false is returned; otherwise true.
     */
    public static boolean needsLanguageSelection(Context activity) {
        Locale locale = LocaleUtils.getStoredLocale(activity);
        if (locale == null) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        List<String> supportedLanguages = Arrays.asList(activity.getResources().getStringArray(R.array.settings_languages_values));
        boolean contains = supportedLanguages.contains(locale.getLanguage() + "_" + locale.getCountry());
        if (contains) {
            LocaleUtils.storeLocale(activity, locale);
        }
        return !contains;
    }

    /**
     * Restores the snapshot taken by resetFields: its tiles have their overlays hidden and become
     * the live list. resetFields then builds a new snapshot from new HomeField objects, so the
     * restored tiles and the next snapshot are separate objects.
     */
    public final void refreshFields() {
        this.fields.clear();
        this.fields = null;
        Iterator<HomeField> it = this.fieldsForRestore.iterator();
        while (it.hasNext()) {
            it.next().hideOverlay();
        }
        this.fields = this.fieldsForRestore;
        resetFields();
    }

    public final void resetFields() {
        this.fieldsForRestore = new ArrayList();
        // The new HomeField objects come from the copy constructor, so later edits to the live
        // tiles leave the snapshot objects untouched.
        if (this.fields != null) {
            Iterator<HomeField> it = this.fields.iterator();
            while (it.hasNext()) {
                this.fieldsForRestore.add(new HomeField(it.next()));
            }
        }
    }

    /**
     * Overwrites the country's arrangement file in private mode and updates the navigation menu
     * from the new arrangement. It then stores as hidden every default key the arrangement lacks,
     * which the constructor reads back on the next build. An empty hidden list is not written, so
     * an earlier list stays, and every failure is only printed.
     */
    public final void saveArrangement(EditHelperActivity editHelperActivity, LinkedHashMap arrangement) {
        try (FileOutputStream fileOutputStream = editHelperActivity.openFileOutput("tile-arrangement-" + country, 0)) {
            ArrayList hiddenList = new ArrayList();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(arrangement);
            objectOutputStream.flush();
            objectOutputStream.close();
            this.activity.updateMenu(arrangement);
            for (Map.Entry entry : (Set<Map.Entry>) tileArrangement.entrySet()) {
                if (!arrangement.containsKey(entry.getKey())) {
                    hiddenList.add(entry.getKey().toString());
                }
            }
            if (hiddenList.size() > 0) {
                PreferenceConnector.writeString(editHelperActivity,"HOME_TILES_HIDDEN", new Gson().toJson(hiddenList));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
