/*
 * Feeds small hand-built JSON arrays to the online handlers of the tab, video and product use
 * cases and checks what they emit. Each parse wraps the handler in an Observable and reads its
 * single value from a TestObserver. The tab, video and product builders make complete records, and
 * assertEveryKeyRequired strips one key at a time to show that each missing key ends the parse in
 * a NullPointerException with nothing emitted. Results are read through private fields by
 * reflection. Static state in LVATabUtilities is reset before each test, and the last test drives
 * the network error paths both online and offline.
 */
package com.brideno.refactor.usecase.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.VolleyError;
import com.brideno.AppLauncher;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Product;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Video;
import com.brideno.refactor.usecase.data.GettingTabData;
import com.brideno.refactor.usecase.data.GettingVideoData;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch's tab, video and product parsers, fed small JSON arrays through handleResponseOnBackgroundForOnline. */
@RunWith(RobolectricTestRunner.class)
public class LaunchParsersTest {

    @Before
    public void setUp() {
        // The parsers and storePurchased read the context from this static field, and the maps are
        // cleared so that an AppId or tabs set by an earlier test cannot leak in.
        LVATabUtilities.context = RuntimeEnvironment.getApplication();
        LVATabUtilities.appBasicInfo.clear();
        LVATabUtilities.vidAppTabs.clear();
    }

    @Test
    public void tabs_everyKeyButTheOptionalOnesIsRequired() throws Exception {
        // For tabs, only Checksum, AccessibleInApp and DripDays may be absent.
        assertEveryKeyRequired(tab("t1"), Arrays.asList("Checksum", "AccessibleInApp", "DripDays"), LaunchParsersTest::parseTabs);
    }

    @Test
    public void tabs_optionalKeysTakeTheirDefaults() throws Exception {
        JSONObject bare = without(tab("t1"), "Checksum", "AccessibleInApp", "DripDays");
        // t2 keeps AccessibleInApp but sets it to 0, which must parse as false, while the absent
        // key in t1 defaults to true.
        GettingTabData data = value(parseTabs(array(bare, tab("t2").put("AccessibleInApp", 0))));
        Tab t1 = data.getTabs().get("t1");
        assertNull(field(t1, "checksSum"));
        assertEquals(true, field(t1, "accessibleInApp"));
        assertNull(field(t1, "dripDays"));
        assertEquals(false, field(data.getTabs().get("t2"), "accessibleInApp"));
    }

    @Test
    public void tabs_onlyRealPreviewIdsAreListed() throws Exception {
        // Only "a" is listed: "0", "-1" and "" all count as no preview.
        GettingTabData data = value(parseTabs(array(tab("a").put("PreviewVideoId", "v9"), tab("b").put("PreviewVideoId", "0"),
                tab("c").put("PreviewVideoId", "-1"), tab("d").put("PreviewVideoId", ""))));
        assertEquals(Arrays.asList("a"), data.getTabIdsWithPreviewContent());
    }

    @Test
    public void tabs_searchTabIsAddedAndAServerTabWithItsIdReplacesIt() throws Exception {
        // A response that has no SearchScreen tab still yields one, built by the parser with that
        // template, not a main tab, and LVATabUtilities' data source.
        Tab search = value(parseTabs(array(tab("t1")))).getTabs().get("SearchScreen");
        assertEquals("Videos (Small Thumbnails)", search.getTemplateName());
        assertEquals("0", search.getIsMainTab());
        assertEquals(LVATabUtilities.getDataSource(), field(search, "dataSource"));
        // A server tab with the id SearchScreen replaces the built-in one, so its own name "Find"
        // survives.
        Tab server = value(parseTabs(array(tab("SearchScreen").put("Name", "Find")))).getTabs().get("SearchScreen");
        assertEquals("Find", server.getName());
    }

    @Test
    public void tabs_itemsPositionsPropertiesAndTodayTab() throws Exception {
        JSONObject first = tab("t1");
        // t1 now has i1 at position "2" (from tab()), i2 at "1" and i3 at "10". The expected order
        // i2, i1, i3 shows that positions sort as numbers, since text order would give i2, i3, i1.
        first.getJSONArray("Items").put(item("i2", "t1", "collection", "1")).put(item("i3", "t1", "video", "10"));
        // The capitalised "Today" still matches, so t1 wins over t2.
        first.getJSONObject("Properties").put("AutoCollectionPublishedDate", "Today");
        JSONObject second = tab("t2").put("Items", new JSONArray());
        second.getJSONObject("Properties").put("AutoCollectionPublishedDate", "today");
        GettingTabData data = value(parseTabs(array(first, second)));
        Tab t1 = data.getTabs().get("t1");
        List<String> order = new ArrayList<>();
        for (TabItem tabItem : t1.getItemList()) {
            order.add((String) field(tabItem, "tabItemId"));
        }
        assertEquals(Arrays.asList("i2", "i1", "i3"), order);
        // containVideo is true because t1 has items of type video, and items is true because its
        // list is non-empty.
        assertEquals(true, field(t1, "containVideo"));
        assertEquals(true, field(t1, "items"));
        // Both tabs send Position "1", but tabItemPosition comes from the tab's place in the
        // response, counted from 1, so t2 gets "2".
        assertEquals("1", field(t1, "tabItemPosition"));
        assertEquals("red", t1.getProperties().get("Color"));

        Tab t2 = data.getTabs().get("t2");
        // An empty Items array leaves both flags false.
        assertEquals(false, field(t2, "containVideo"));
        assertEquals(false, field(t2, "items"));
        assertEquals("2", field(t2, "tabItemPosition"));

        // The first tab whose AutoCollectionPublishedDate is "today" is recorded under "today".
        assertEquals("t1", data.getTabs().get("today").getTabId());
    }

    @Test
    public void videos_everyKeyButTheOptionalOnesIsRequired() throws Exception {
        // For videos, only Published, AccessibleInApp and SourceDateUploaded may be absent.
        assertEveryKeyRequired(video("v1"), Arrays.asList("Published", "AccessibleInApp", "SourceDateUploaded"), LaunchParsersTest::parseVideos);
    }

    @Test
    public void videos_optionalKeysTakeTheirDefaults() throws Exception {
        JSONObject bare = without(video("v1"), "Published", "AccessibleInApp", "SourceDateUploaded");
        GettingVideoData data = value(parseVideos(array(bare, video("v2").put("AccessibleInApp", 0))));
        Video v1 = data.getVideos().get("v1");
        // Without the key, published is false; video() sends "Published", which gives true for v2.
        assertEquals(false, field(v1, "published"));
        assertTrue(v1.isAccessibleInApp());
        assertNull(v1.getSourceDateUploaded());
        Video v2 = data.getVideos().get("v2");
        assertEquals(true, field(v2, "published"));
        assertFalse(v2.isAccessibleInApp());
    }

    @Test
    public void videos_onlyRealPreviewIdsAreListed() throws Exception {
        // As for tabs, "0", "-1" and "" count as no preview, so only "a" is listed.
        GettingVideoData data = value(parseVideos(array(video("a").put("PreviewVideoId", "v9"), video("b").put("PreviewVideoId", "0"),
                video("c").put("PreviewVideoId", "-1"), video("d").put("PreviewVideoId", ""))));
        assertEquals(Arrays.asList("a"), data.getVideoIdsWithPreview());
    }

    @Test
    public void videos_filesChaptersResourcesAndUploadDate() throws Exception {
        JSONObject json = video("v1");
        // Adds a second file of another type, so files are keyed by VideoFileId and keep their own
        // type.
        json.getJSONArray("Files").put(obj("VideoFileId", "f2", "AppId", "A", "OriginalFilename", "b.mp4", "VideoId", "v1", "Type", "hls", "URL", "http://x/b.m3u8", "Size", "2"));
        // The copy made through toString leaves the first resource untouched, and the result
        // checks that resources keep their response order.
        json.getJSONArray("Resources").put(new JSONObject(json.getJSONArray("Resources").getJSONObject(0).toString()).put("Title", "Slides"));
        // v0 comes first, so v1's tabItemPosition is "2".
        Video video = value(parseVideos(array(video("v0"), json))).getVideos().get("v1");
        assertEquals("http://x/a.mp4", video.getFiles().get("f1").getUrl());
        assertEquals("hls", video.getFiles().get("f2").getType());
        assertEquals("Intro", field(((Map<?, ?>) field(video, "chapters")).get("c1"), "title"));
        List<?> resources = (List<?>) field(video, "resources");
        assertEquals(2, resources.size());
        assertEquals("Slides", field(resources.get(1), "title"));
        assertEquals("2", field(video, "tabItemPosition"));
        Calendar uploaded = video.getSourceDateUploaded();
        // The parsed Calendar is checked field by field, and the month is compared with a Calendar
        // constant because Calendar months count from zero.
        assertEquals(2021, uploaded.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, uploaded.get(Calendar.MONTH));
        assertEquals(5, uploaded.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void products_everyKeyIsRequired() throws Exception {
        // An empty optional list makes every product key, and every key of its first item,
        // required.
        assertEveryKeyRequired(product("p1"), new ArrayList<String>(), LaunchParsersTest::parseProducts);
    }

    @Test
    public void products_itemsAndStoredPurchasedFlag() throws Exception {
        // The flag is stored before parsing, because the parser reads it while building each
        // product.
        storePurchased("p1");
        List<Product> products = value(parseProducts(array(product("p1"), product("p2"))));
        assertEquals("p1", products.get(0).getProductId());
        assertTrue(products.get(0).isPurchased());
        assertFalse(products.get(1).isPurchased());
        // Product items are keyed by their Id, here "pi1".
        assertEquals("v1", products.get(0).getProductItems().get("pi1").getChildId());
    }

    @Test
    public void productIdsGetSuffixForThatOneApp() throws Exception {
        LVATabUtilities.getAppId();
        // With this AppId the parser appends ".1" to product ids: "123456" becomes "123456.1",
        // while "12345" stays as it is.
        LVATabUtilities.appBasicInfo.put("AppId", "FaceYogaForYourBusyLife");
        GettingVideoData data = value(parseVideos(array(video("v1").put("ProductId", "123456"), video("v2").put("ProductId", "12345"))));
        assertEquals("123456.1", data.getVideos().get("v1").getProductId());
        assertEquals("12345", data.getVideos().get("v2").getProductId());

        // Every product id gets it, and the purchased flag is read under the suffixed id.
        storePurchased("p1.1");
        // Both the product id "p1" and its item's productId come out as "p1.1".
        Product product = value(parseProducts(array(product("p1")))).get(0);
        assertEquals("p1.1", product.getProductId());
        assertTrue(product.isPurchased());
        assertEquals("p1.1", field(product.getProductItems().get("pi1"), "productId"));
    }

    @Test
    public void requestsThatCannotBeAnsweredEndInAnError() throws Exception {
        // The request queue must be set up before the use cases send anything.
        LVATabUtilities.setupVolley();
        int closedPort;
        // Binding port 0 picks a free port; closing the socket leaves nothing listening there, so
        // the request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + closedPort + "/";
        TestObserver<List<String>> online = new GettingExternalPurchasesUseCase().buildUseCaseObservable(url).test();
        // The online error arrives asynchronously, hence the wait.
        AppLauncher.waitFor("the error", () -> online.errorCount() == 1);

        // Offline, with nothing cached for the URL.
        shadowOf((ConnectivityManager) LVATabUtilities.context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // No wait is needed here: each error is already recorded when test() returns.
        new GettingExternalPurchasesUseCase().buildUseCaseObservable(url).test().assertError(VolleyError.class);
        new GettingTabDataUseCase().buildUseCaseObservable(url).test().assertError(VolleyError.class);
    }

    private static TestObserver<GettingTabData> parseTabs(JSONArray json) {
        // test() subscribes at once, so the handler runs on the calling thread during that call,
        // and value() can read the result straight away.
        return Observable.<GettingTabData>create(e -> new GettingTabDataUseCase().handleResponseOnBackgroundForOnline(json, e)).test();
    }

    private static TestObserver<GettingVideoData> parseVideos(JSONArray json) {
        return Observable.<GettingVideoData>create(e -> new GettingVideoDataUseCase().handleResponseOnBackgroundForOnline(json, e)).test();
    }

    private static TestObserver<List<Product>> parseProducts(JSONArray json) {
        return Observable.<List<Product>>create(e -> new GettingProductDataUseCase().handleResponseOnBackgroundForOnline(json, e)).test();
    }

    private static void storePurchased(String productId) {
        Context context = LVATabUtilities.context;
        // The preferences file is named after the package and the key is "StoredPurchasedValue"
        // plus the id; commit writes synchronously, so the parse that follows sees the flag.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("StoredPurchasedValue" + productId, true).commit();
    }

    /**
     * Changes the given object in place and returns it, so calls can be chained.
     */
    private static JSONObject without(JSONObject json, String... keys) {
        for (String key : keys) {
            json.remove(key);
        }
        return json;
    }

    /**
     * Fails unless the observer saw exactly one value and no error.
     */
    private static <T> T value(TestObserver<T> observer) {
        observer.assertNoErrors();
        observer.assertValueCount(1);
        return observer.values().get(0);
    }

    /** Removes each non-optional key, and each key of its arrays' first element, in turn. */
    private static void assertEveryKeyRequired(JSONObject valid, List<String> optional, Function<JSONArray, TestObserver<?>> parse) throws Exception {
        // Only values that are JSONArrays also get their first element's keys removed; object
        // values such as Properties or Thumbnails are only removed whole.
        for (Iterator<String> keys = valid.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (optional.contains(key)) {
                continue;
            }
            assertFailsWithout(valid, null, key, parse);
            if (valid.get(key) instanceof JSONArray) {
                for (Iterator<String> inner = valid.getJSONArray(key).getJSONObject(0).keys(); inner.hasNext(); ) {
                    assertFailsWithout(valid, key, inner.next(), parse);
                }
            }
        }
    }

    /** A response [valid, valid without key] must end in the parser's error and emit nothing. */
    private static void assertFailsWithout(JSONObject valid, String inArray, String key, Function<JSONArray, TestObserver<?>> parse) throws Exception {
        // Works on a deep copy made through toString, so valid stays whole for the next key.
        JSONObject broken = new JSONObject(valid.toString());
        (inArray == null ? broken : broken.getJSONArray(inArray).getJSONObject(0)).remove(key);
        // The valid record comes first, so nothing at all may be emitted even though the first
        // element parses.
        TestObserver<?> observer = parse.apply(array(valid, broken));
        // The key is the assertion message, so a failure names the key that was not required.
        assertEquals(key, 0, observer.values().size());
        assertEquals(key, 1, observer.errors().size());
        assertTrue(key, observer.errors().get(0) instanceof NullPointerException);
    }

    private static JSONObject tab(String id) throws Exception {
        // Every key the tab parser reads, with AccessibleInApp as a number and one video item at
        // position "2".
        return obj("TabId", id, "PreviewVideoId", "", "AppId", "A", "Name", "Tab " + id, "TemplateId", "2", "Icon", "", "IsMainTab", "1",
                "Position", "1", "ThumbnailSource", "", "Subtitle", "", "Description", "", "Type", "collection", "DataSource", "VidApp",
                "SourceType", "", "SourceId", "", "TemplateName", "Videos", "Published", "Published", "Checksum", "c", "AccessibleInApp", 1,
                "DripDays", "3", "HasSmall", "1", "HasMedium", "1", "HasLarge", "1", "Properties", obj("Color", "red"),
                "Items", array(item("i1", id, "video", "2")), "Thumbnails", obj("small", "s.png"));
    }

    private static JSONObject item(String id, String tabId, String type, String position) throws Exception {
        return obj("TabItemId", id, "AppId", "A", "TabId", tabId, "ChildId", "c" + id, "Type", type, "Position", position,
                "Category", "", "DataSource", "VidApp");
    }

    private static JSONObject video(String id) throws Exception {
        return obj("VideoId", id, "Tag", "", "AppId", "A", "OriginalFilename", "a.mp4", "Title", "Video " + id, "Subtitle", "", "Description", "",
                "ThumbnailSource", "", "PreviewVideoId", "", "DurationSeconds", "60", "ProductId", "", "VimeoId", "", "HasSmall", "1",
                "HasMedium", "1", "HasLarge", "1", "Status", "ok", "DataSource", "VidApp", "SourceId", "", "Type", "video",
                "Published", "Published", "AccessibleInApp", 1, "SourceDateUploaded", "2021-03-05 08:00:00", "Thumbnails", obj("small", "s.png"),
                "Files", array(obj("VideoFileId", "f1", "AppId", "A", "OriginalFilename", "a.mp4", "VideoId", id, "Type", "mp4", "URL", "http://x/a.mp4", "Size", "1")),
                "Chapters", array(obj("ChapterId", "c1", "AppId", "A", "VideoId", id, "Title", "Intro", "VideoEntryTime", "0", "Position", "1")),
                "Resources", array(obj("AppId", "A", "BuildVersion", "1", "OriginalUrl", "", "ParentId", id, "ParentType", "video", "ResourceId", "r1",
                        "Title", "Notes", "Type", "pdf", "Url", "http://x/n.pdf")));
    }

    private static JSONObject product(String id) throws Exception {
        return obj("Id", "id" + id, "AppId", "A", "ProductId", id, "ReferenceName", "", "ProductType", "sub", "ReadyForSale", "1",
                "PriceTier", "1", "PriceUSD", "0.99", "DisplayName", "Product " + id, "Description", "", "RentalDays", "0",
                "SubscriptionDuration", "", "SubscriptionTrial", "", "IsIndividualPurchase", "0", "DataSource", "VidApp", "SourceProductId", "",
                "SubscriptionDisplay", "", "TrialDisplay", "", "Items", array(obj("Id", "pi1", "AppId", "A", "ProductId", id, "ChildId", "v1", "Type", "video")));
    }

    /**
     * Takes alternating keys and values; each key must be a String, and an odd count throws on the
     * last key.
     */
    private static JSONObject obj(Object... keysAndValues) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    /**
     * Adds the elements in the order given, which the tests rely on for positions.
     */
    private static JSONArray array(Object... elements) {
        JSONArray json = new JSONArray();
        for (Object element : elements) {
            json.put(element);
        }
        return json;
    }

    /** Reads a private field: the data classes have getters only where the app's code calls them. */
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField only looks at the object's own runtime class, so the field must be
        // declared there and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
