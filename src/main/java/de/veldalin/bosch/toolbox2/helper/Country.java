/*
 * Builds the home screen's tile set for the current locale's country and saves the user's changes
 * to it. The constructor resolves the locale and reads a serialized per-country arrangement from
 * private storage. It parses the default arrangement from an XML asset, merges the two with the
 * hidden-tile list kept as JSON in preferences, and turns each id into a HomeField through
 * createField. Visible tiles go to fields and hidden ones to hiddenFields, and copyFields
 * snapshots fields into visibleFields so resetTiles can restore it. The static countryCode is
 * written by the constructor and read by createField and saveArrangement, so a Country must be
 * constructed before those run.
 */
package de.veldalin.bosch.toolbox2.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.activity.impl.GeneralUrlLauncher;
import de.veldalin.bosch.toolbox2.activity.impl.ProDealsActivity;
import de.veldalin.bosch.toolbox2.activity.impl.ProDealsActivityTablet;
import de.veldalin.bosch.toolbox2.activity.impl.RepairService;
import de.veldalin.bosch.toolbox2.activity.impl.RepairServiceTablet;
import de.veldalin.bosch.toolbox2.pridalor.PridaLorMainActivity;
import de.veldalin.bosch.toolbox2.pridalor.tablet.PridaLorMainActivityTablet;
import de.veldalin.bosch.toolbox2.converter.ConverterSlideActivity;
import de.veldalin.bosch.toolbox2.converter.tablet.ConverterSlideActivityTablet;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.home.util.HomeDataHolder;
import de.veldalin.bosch.toolbox2.mytools.ToolsActivity;
import de.veldalin.bosch.toolbox2.news.views.NewsActivity;
import de.veldalin.bosch.toolbox2.news.views.NewsActivityTablet;
import de.veldalin.bosch.toolbox2.phaseoutexport.PhaseOutExportActivity;
import de.veldalin.bosch.toolbox2.phaseoutexport.TabletPhaseOutExportActivity;
import de.veldalin.bosch.toolbox2.powertools.PowerToolsAndAccessories;
import de.veldalin.bosch.toolbox2.service.Service;
import de.veldalin.bosch.toolbox2.service.tablet.ServiceTablet;
import de.veldalin.bosch.toolbox2.warranty.LandingPageActivity;
import de.veldalin.bosch.toolbox2.warranty.tablet.LandingPageActivityTablet;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import m7.ExportDialogHelper;

import org.xml.sax.SAXException;

import q8.PreferenceStore;

import r6.XmlHandlerBase;

import w6.ArrangementXmlHandler;
import de.veldalin.bosch.toolbox2.helper.HomeFieldListener;
import de.veldalin.bosch.toolbox2.helper.MenuHost;

import y7.PhaseOutRepository;

public final class Country {

    public final Locale locale;
    /**
     * Static, so it is shared by every instance; the last constructor run decides the country that
     * createField, saveArrangement and the storage file name use.
     */
    public static String countryCode;
    /**
     * Tile id to size map for this country, taken from the XML asset; it also decides which ids
     * saveArrangement records as hidden.
     */
    public final Map<String,Integer> defaultArrangement;
    public ArrayList<HomeField> fields = new ArrayList<>();
    /**
     * Default tiles the user hid; each one is created with pinned set to true.
     */
    public final ArrayList<HomeField> hiddenFields;
    /**
     * Snapshot of fields taken by copyFields, which resetTiles uses to restore the layout.
     */
    public ArrayList<HomeField> visibleFields;
    /**
     * The constructor's context is cast to MenuHost, so construction throws ClassCastException if
     * the context does not implement it; saveArrangement reports each new arrangement to it.
     */
    public final MenuHost menuHost;

    public Country( Context context, HomeFieldListener listener ) {

        // Use the stored locale, otherwise one derived from the system locale
        Locale systemLocale = Locale.getDefault();
        Locale userLocale = LocaleStore.getLocale(context);
        if (userLocale == null) {
            // Only language and country are kept from the system locale, and that pair is passed
            // as the fallback when no locale is stored.
            userLocale = LocaleStore.getLocaleOr(context, new Locale(systemLocale.getLanguage(), systemLocale.getCountry()));
        }
        locale = userLocale;

        // Set country
        countryCode = locale.getCountry();

        // Set menuHost
        menuHost = ( MenuHost ) context;

        // get saved arrangement (if available)
        Map<String,Integer> savedArrangement = new LinkedHashMap<>();
        ObjectInputStream inputStream;
        try {
            // The arrangement is stored per country, so each country has its own file. A missing
            // file is the normal first-run case and leaves the map empty; any other read error is
            // printed and the map keeps its earlier value.
            InputStream fileStream = context.openFileInput( "tile-arrangement-" + countryCode );
            try {
                inputStream = new ObjectInputStream( fileStream );
                // Unchecked cast; the file holds whatever saveArrangement or the update branch
                // below wrote with writeObject.
                savedArrangement = ( LinkedHashMap<String,Integer> ) inputStream.readObject();
                inputStream.close();
            } finally {
                fileStream.close();
            }
        } catch( FileNotFoundException e ) {
            savedArrangement = new LinkedHashMap<>();
        } catch( Exception e ) {
            e.printStackTrace();
        }

        // parse default arrangement from xml
        ArrangementXmlHandler xmlHandler = new ArrangementXmlHandler();
        xmlHandler.parseMode = XmlHandlerBase.ParseMode.none;
        try {
            javax.xml.parsers.SAXParserFactory parserFactory = javax.xml.parsers.SAXParserFactory.newInstance();
            javax.xml.parsers.SAXParser parser = parserFactory.newSAXParser();
            try ( InputStream inputFile = context.getAssets().open( xmlHandler.assetPath ) ) {
                parser.parse( inputFile, xmlHandler );
            }
        } catch( IOException ioe ) {
            ioe.printStackTrace();
        } catch( ParserConfigurationException pce ) {
            pce.printStackTrace();
        } catch( SAXException pce ) {
            pce.printStackTrace();
        }
        // Runs even when parsing failed, because the errors above are only printed.
        defaultArrangement = ( ( HomeDataHolder ) xmlHandler.dataHolder ).forCountry( countryCode ).arrangement;
        // When the phase-out repository has no items and both the region and export-permission
        // checks pass, phase_out_export is dropped from the defaults, so it is neither shown nor
        // added back by the merge below.
        if(new PhaseOutRepository(context).getItems().isEmpty() && ExportDialogHelper.isRegionSupported(context) && ExportDialogHelper.hasExportPermission(context)) {
            defaultArrangement.remove("phase_out_export");
        }

        boolean betweenVersions = false;
        ArrayList<Pair<String,Integer>> hidden = new ArrayList<>();
        Gson gson;
        hiddenFields = new ArrayList<>();

        // check between versions updates
        betweenVersions = PreferenceStore.getBoolean( context, "TOOLBOX_UPDATE", false);
        // The update flag is cleared right after it is read, so the rewrite of the arrangement
        // below happens once for each time the flag is set.
        PreferenceStore.setBoolean( context, "TOOLBOX_UPDATE", false);

        // Consulted only when no arrangement file exists.
        boolean favDeletedOnce = PreferenceStore.getBoolean(context, "HOME_ALL_TILES_DELETED", false);

        // start site option
        int startSite = 0;


        if( savedArrangement.isEmpty() ) {
            if(favDeletedOnce){
                // no settings-file, but user deleted everything at least once!
                hidden = toPairList(defaultArrangement);
                startSite = 0;
            } else {
                // no settings-file, need to use the default
                savedArrangement = defaultArrangement;
                startSite = 1;
            }
        } else {
            ArrayList<String> hidIds = new ArrayList<>();

            // The hidden-id list is a JSON array of tile ids; an empty stored string can give null
            // from Gson, which the merge loop checks before use.
            String json = PreferenceStore.getString(context, "HOME_TILES_HIDDEN", "");
            if( json != null ) {
                gson = new Gson();
                TypeToken<List<String>> token = new TypeToken<List<String>>(){};
                hidIds = gson.fromJson(json, token.getType());
            }
            // The merge runs only for an ordered default map; otherwise the saved arrangement is
            // used as read.
            if( defaultArrangement instanceof LinkedHashMap ) {

                ArrayList<Pair<String,Integer>> savedList = toPairList( savedArrangement );
                ArrayList<Pair<String,Integer>> defaultList = toPairList( defaultArrangement );
                ArrayList<Pair<String,Integer>> arrangedList = new ArrayList<>(defaultArrangement.size());

                // Pairs compare by both id and size, so a default tile whose size changed counts
                // as missing. A missing tile that is not in the hidden list is inserted at its
                // default index, or appended when that index is past the end; a hidden one goes to
                // hidden instead. Example: saved [a,c] and defaults [a,b,c], with b not hidden,
                // give [a,b,c].
                for (int i = 0; i < defaultList.size(); i++) {
                    Pair<String,Integer> item = defaultList.get(i);
                    if (!savedList.contains(item)) {
                        if (hidIds != null && !hidIds.isEmpty()) {
                            if (!hidIds.contains(item.first)) {
                                if (i < savedList.size()) {
                                    savedList.add(i, item);
                                } else {
                                    savedList.add(item);
                                }
                            } else {
                                hidden.add(item);
                            }
                        } else {
                            if (i < savedList.size()) {
                                savedList.add(i, item);
                            } else {
                                savedList.add(item);
                            }
                        }
                    }
                }
                // Keeps the saved order but drops any pair no longer in the defaults, such as a
                // removed tile or a tile saved with an old size, whose new-size pair was added
                // above.
                for (int i = 0; i < savedList.size(); i++) {
                    Pair<String,Integer> item = savedList.get(i);
                    if (defaultList.contains(item)) {
                        arrangedList.add(item);
                    }
                }

                // column is the running sum of sizes. A size-2 tile that makes the sum odd started
                // after an odd number of size-1 slots, so it is swapped with the tile before it.
                // Example sizes [1,2,1]: at index 1 the sum is 3, so the list becomes [2,1,1].
                // Index 0 never swaps, since a first size-2 tile gives the even sum 2.
                int column = 0;
                for (int i = 0; i < arrangedList.size(); i++ ) {
                    Pair<String,Integer> item = arrangedList.get(i);

                    column += item.second;
                    if( column % 2 == 1 && item.second == 2 ) {
                        Collections.swap(arrangedList, i, i - 1 );
                    }
                }

                // Rebuilt as a LinkedHashMap so the tiles are created in the arranged order.
                savedArrangement = new LinkedHashMap<String,Integer>(arrangedList.size());
                for (Pair<String, Integer> item : arrangedList) {
                    savedArrangement.put(item.first, item.second);
                }
            }

            // An existing file always means start site option 0.
            startSite = 0;
        }

        // After an update, the merged arrangement is written back and every default id missing
        // from it is stored as hidden, so the next launch reads the merged state. An empty hidden
        // list leaves the stored preference unchanged.
        if ((betweenVersions && savedArrangement != null && savedArrangement.size() > 0)) {
            try {

                ArrayList<String> hiddenTiles = new ArrayList<>();

                ObjectOutputStream outputStream = new ObjectOutputStream(context.openFileOutput("tile-arrangement-" + countryCode, 0 /*private*/));
                outputStream.writeObject(savedArrangement);
                outputStream.flush();
                outputStream.close();

                for (Map.Entry<String, Integer> e : defaultArrangement.entrySet()) {
                    if (!savedArrangement.containsKey(e.getKey())) {
                        hiddenTiles.add(e.getKey());
                    }
                }
                if (!hiddenTiles.isEmpty()) {
                    gson = new Gson();
                    String json = gson.toJson(hiddenTiles);
                    PreferenceStore.setString(context, "HOME_TILES_HIDDEN", json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both calendars use the chosen locale; showTill is a fixed cutoff moment in GMT+1 that
        // createField compares with now for the pro_deals tile.
        Calendar now = Calendar.getInstance(locale);
        TimeZone tz = TimeZone.getTimeZone("GMT+1:00");
        Calendar showTill = Calendar.getInstance(locale);
        showTill.setTimeZone(tz);
        showTill.set(Calendar.YEAR, 2020);
        showTill.set(Calendar.MONTH, 10); // November, months are indexed from 0
        showTill.set(Calendar.DAY_OF_MONTH, 1);
        // AM together with HOUR 0 sets midnight through the 12-hour fields.
        showTill.set(Calendar.AM_PM, Calendar.AM);
        showTill.set(Calendar.HOUR, 0);
        showTill.set(Calendar.MINUTE, 0);
        showTill.set(Calendar.SECOND, 0);
        showTill.set(Calendar.MILLISECOND, 0);

        // populate tiles
        if( savedArrangement != null ) {
            // createField returns null for ids it does not know and for tiles it suppresses, and
            // those are skipped, so fields can be shorter than the arrangement.
            for( Map.Entry<String, Integer> tile : savedArrangement.entrySet() ) {
                String id = tile.getKey();
                HomeField field = createField( tile.getValue(), context, listener, id, now, showTill );
                if( field != null ) {
                    fields.add( field );
                }
            }
        }

        // Hidden tiles are built the same way, but are marked pinned and kept apart from fields.
        for (Pair<String,Integer> item : hidden) {
            String id = item.first;
            HomeField field = createField( item.second, context, listener, id, now, showTill );
            if( field != null ) {
                field.pinned = true;
                hiddenFields.add( field );
            }
        }

        // create copy of set, to revert to
        copyFields();

        // commit writes the start site option synchronously; the profession-configuration flag is
        // cleared on every construction.
        PreferenceStore.getEditor( context ).putInt( "SETTINGS_STARTSITE_OPTION", startSite ).commit();
        PreferenceStore.setBoolean( context, "CONFIGURATION_BY_PROFESSION_ENABLED", false );
    }

    /**
     * Maps a tile id to a HomeField with its label, icons, target activity and description,
     * passing size, id and listener through. It returns null for unknown ids, and for pro_deals in
     * IT or FR while now is before showTill. It reads the static countryCode, so a constructor
     * must have run first.
     */
    public static HomeField createField( final int size, final Context context, final HomeFieldListener listener, final String id, final Calendar now, final Calendar showTill ) {
        switch( id ) {
            case "repair":
                // Most cases choose the tablet activity through the context's isTablet resource
                // flag.
                return isTablet(context) ? new HomeField( context, R.string.home_field_repair, R.drawable.icon_repair_white, R.drawable.button_repair, RepairServiceTablet.class, context.getString( R.string.desc_field_repair ), listener, size, id, 8 )
                                         : new HomeField( context, R.string.home_field_repair, R.drawable.icon_repair_white, R.drawable.button_repair, RepairService.class, context.getString( R.string.desc_field_repair ), listener, size, id, 8 );
            case "pro_deals":
                if("IT".equals(countryCode) || "FR".equals(countryCode)) {
                    if(now.before(showTill)) {
                        return null;
                    }
                }
                // This case and news ask the application instance for the tablet flag instead of
                // reading the context's resource.
                return new HomeField( context, R.string.home_field_pro_deals, R.drawable.icon_pro_deals_white, R.drawable.button_pro_deals, ToolboxApplication.instance.isTablet() ? ProDealsActivityTablet.class : ProDealsActivity.class, context.getString( R.string.desc_field_pro_deals ), listener, size, id, 41 );
            case "warranty": {
                final Class<?> activity = isTablet(context) ? LandingPageActivityTablet.class : LandingPageActivity.class;
                // In US and CA the warranty tile opens GeneralUrlLauncher instead of the landing
                // page.
                Class<?> cls = countryCode.equals("US")||countryCode.equals("CA") ? GeneralUrlLauncher.class : activity;
                return new HomeField( context, R.string.home_field_warranty, R.drawable.icon_warranty_white, R.drawable.button_warranty, 1, cls, context.getString( R.string.desc_field_warranty ), listener, size, id, 5, context.getString( R.string.title_field_warranty ) );
            }
            case "converter":
                return isTablet(context) ? new HomeField( context, R.string.home_field_converter, R.drawable.icon_converter_white, R.drawable.button_converter, ConverterSlideActivityTablet.class, context.getString( R.string.desc_field_converter ), listener, size, id, 4 )
                                         : new HomeField( context, R.string.home_field_converter, R.drawable.icon_converter_white, R.drawable.button_converter, ConverterSlideActivity.class, context.getString( R.string.desc_field_converter ), listener, size, id, 4 );
            case "tools_and_accessories":
                return new HomeField( context, R.string.home_field_tools_and_accessories, R.drawable.icon_tools_and_accessories_white, R.drawable.button_tools_and_accessories, PowerToolsAndAccessories.class, context.getString( R.string.desc_field_tools_and_accessories ), listener, size, id, 11 );
            case "service":
                return new HomeField( context, R.string.home_field_service, R.drawable.icon_service_white, R.drawable.button_service, isTablet( context ) ? ServiceTablet.class : Service.class, context.getString( R.string.desc_field_service ), listener, size, id, 10 );
            case "community":
                // The URL-based tiles use the longer constructor, which takes an extra title
                // string.
                return new HomeField( context, R.string.home_field_community, R.drawable.icon_community_white, R.drawable.button_community, 1, GeneralUrlLauncher.class, context.getString( R.string.desc_field_community ), listener, size, id, 31, context.getString( R.string.title_field_community ) );
            case "ecenter":
                return new HomeField( context, R.string.home_field_ecenter, R.drawable.icon_ecenter_white, R.drawable.button_ecenter, 1, GeneralUrlLauncher.class, context.getString( R.string.desc_field_ecenter ), listener, size, id, 29, context.getString( R.string.title_field_ecenter ) );
            case "membership":
                return new HomeField(context, R.string.home_field_membership, R.drawable.icon_membership_white, R.drawable.button_membership, 1, GeneralUrlLauncher.class, context.getString(R.string.description_field_membership), listener, size, id, 30, context.getString(R.string.title_field_membership));
            case "news":
                return new HomeField( context, R.string.home_field_news, R.drawable.button_news_white, R.drawable.button_news, 8, ToolboxApplication.instance.isTablet() ? NewsActivityTablet.class : NewsActivity.class, context.getString( R.string.desc_field_news ), listener, size, id, 40, context.getString( R.string.title_field_news ) );
            case "mytools":
                return new HomeField( context, R.string.home_field_my_tools, R.drawable.icon_mytools_white, R.drawable.button_mytools, ToolsActivity.class, context.getString( R.string.desc_field_my_tools ), listener, size, id, 28 );
            case "pridalor":
                return isTablet(context) ? new HomeField( context, R.string.home_field_app_hub, R.drawable.icon_pridalor_white, R.drawable.button_pridalor, PridaLorMainActivityTablet.class, context.getString( R.string.desc_field_app_hub ), listener, size, id, 25 )
                                         : new HomeField( context, R.string.home_field_app_hub, R.drawable.icon_pridalor_white, R.drawable.button_pridalor, PridaLorMainActivity.class, context.getString( R.string.desc_field_app_hub ), listener, size, id, 25 );
            case "phase_out_export":
                // The description here is a literal string rather than a resource.
                return isTablet(context) ? new HomeField(context, R.string.home_field_phase_out_export, R.drawable.icon_phase_out_white, R.drawable.button_phase_out, TabletPhaseOutExportActivity.class, "Export", listener, size, id, 42 )
                                         : new HomeField(context, R.string.home_field_phase_out_export, R.drawable.icon_phase_out_white, R.drawable.button_phase_out, PhaseOutExportActivity.class, "Export", listener, size, id, 42 );
            case "blank":
                // The blank placeholder has no target activity and no description.
                return new HomeField( context, R.string.home_field_nothing, 0, 2, null, null, listener, size, id );
        }
        // Reached for any id without a case, including ids left in a saved file that no longer
        // match a tile.
        return null;
    }

    /**
     * Reports whether tileId is in the default arrangement for the stored locale's country, or for
     * the default locale's country when none is stored. It reparses the XML asset on every call
     * and takes the application instance as context, so it needs no Country object.
     */
    public static boolean hasDefaultTile(String tileId){

        boolean hasDfaultTile = false;

        Context mContext = ToolboxApplication.instance;

        Locale systemLocale;
        if(LocaleStore.getLocale(mContext) != null)
            systemLocale = LocaleStore.getLocale(mContext);
        else
            systemLocale = java.util.Locale.getDefault();

        // This local shadows the static countryCode and leaves it untouched.
        String countryCode = systemLocale.getCountry();

        ArrangementXmlHandler xmlHandler = new ArrangementXmlHandler();
        xmlHandler.parseMode = XmlHandlerBase.ParseMode.none;
        try {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            SAXParser parser = parserFactory.newSAXParser();
            try (InputStream inputFile = mContext.getAssets().open(xmlHandler.assetPath)) {
                parser.parse(inputFile, xmlHandler);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        } catch (SAXException pce) {
            pce.printStackTrace();
        }

        Map<String,Integer> xmlConstants = ((HomeDataHolder) xmlHandler.dataHolder).forCountry(countryCode).arrangement;

      if(xmlConstants.containsKey(tileId))
          hasDfaultTile = true;

      return hasDfaultTile;
    }

    /**
     * Returns true when the stored locale, or the system's first locale if none is stored, has a
     * language_country pair missing from the mobile_app_construction_plan array; for example
     * "de_DE" counts as supported only if it is listed. A supported locale is saved as a side
     * effect, so later LocaleStore.getLocale calls return it.
     */
    public static boolean isUnsupportedLocale(Context context) {
         Locale locale = LocaleStore.getLocale(context);
       if (locale == null) {
          locale = Resources.getSystem().getConfiguration().getLocales().get(0);
       }
       String language = locale.getLanguage();
       String country = locale.getCountry();
       String langCountry = language + "_" + country;
       List<String> locales =
            Arrays.asList(context.getResources().getStringArray(R.array.mobile_app_construction_plan));
        boolean result = locales.contains(langCountry);
     if (result) {
         LocaleStore.saveLocale(context, locale);
        }
        return !result;
   }

    public static boolean isTablet( Context context ) {
        return context.getResources().getBoolean( R.bool.isTablet );
    }

    /**
     * Copies entries in the map's iteration order, which for a LinkedHashMap is insertion order;
     * the constructor's merge relies on this to keep tile positions.
     */
    public static ArrayList<Pair<String,Integer>> toPairList(Map<String,Integer> map) {
        ArrayList<Pair<String,Integer>> pairs = new ArrayList<>(map.size());
        for (Map.Entry<String,Integer> e : map.entrySet()) {
            pairs.add(new Pair<>(e.getKey(), e.getValue()));
        }
        return pairs;
    }

    /**
     * Restores fields from the visibleFields snapshot after calling reset on each snapshot tile,
     * then takes a new snapshot so fields and visibleFields again hold separate HomeField objects.
     * visibleFields must not be null, which the constructor's copyFields call ensures.
     */
    public final void resetTiles() {
        this.fields.clear();
        this.fields = null;
        for( HomeField field : visibleFields ) {
            field.reset();
        }
        this.fields = visibleFields;
        copyFields();
    }

    /**
     * Keeps a deep copy of the current fields in visibleFields.
     **/
    public final void copyFields() {
        // A new list is built on each call, so a snapshot taken earlier is not changed.
        visibleFields = new ArrayList<>();
        ArrayList<HomeField> copy = this.fields;
        if (copy != null) {
            for (HomeField field : copy) {
                visibleFields.add(new HomeField(field));
            }
        }
    }

    /**
     * Writes arrangement to the per-country file, tells menuHost, then stores as JSON the default
     * ids missing from it. When no default id is missing, the hidden list already in preferences
     * stays as it was. Any failure is printed; if the write fails, menuHost is not updated.
     */
    public final void saveArrangement( final Context context, final LinkedHashMap<String, Integer> arrangement ) {
        try {
            ArrayList<String> hiddenTiles = new ArrayList<>();
            try ( FileOutputStream fileStream = context.openFileOutput( "tile-arrangement-" + countryCode, 0/*private*/ );
                  ObjectOutputStream outputStream = new ObjectOutputStream( fileStream ) ) {
                outputStream.writeObject( arrangement );
                outputStream.flush();
            }
            menuHost.updateMenu(arrangement);
            for (Map.Entry<String, Integer> e : defaultArrangement.entrySet()) {
                if (!arrangement.containsKey(e.getKey())) {
                    hiddenTiles.add(e.getKey());
                }
            }

            if( hiddenTiles.size() > 0 ) {
                Gson gson = new Gson();
                String json = gson.toJson(hiddenTiles);
                PreferenceStore.setString(context, "HOME_TILES_HIDDEN", json);
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }
}
