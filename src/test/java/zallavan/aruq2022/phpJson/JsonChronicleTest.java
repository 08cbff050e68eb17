/*
 * Checks how JsonChronicle.ProcessMake turns the text given to SetJson into a map. An array of two
 * objects gives keys "0" and "1", each holding its element as a JSONObject, and an empty object
 * gives an empty map.
 */
package zallavan.aruq2022.phpJson;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** A server answer that is a JSON array keeps every element, each under its index. */
@RunWith(RobolectricTestRunner.class)
public class JsonChronicleTest {

    @Test
    public void arrayElementsAreAllKept() throws Exception {
        JsonChronicle j = new JsonChronicle();
        j.SetJson("[{\"code\":\"200\",\"resData\":\"a\"},{\"code\":\"201\",\"resData\":\"b\"}]");
        HashMap<String, Object> map = j.ProcessMake();
        assertEquals(2, map.size());
        assertEquals("a", ((JSONObject) map.get("0")).getString("resData"));
        assertEquals("b", ((JSONObject) map.get("1")).getString("resData"));
    }

    @Test
    public void emptyObjectGivesAnEmptyMap() {
        JsonChronicle j = new JsonChronicle();
        j.SetJson("{}");
        assertEquals(0, j.ProcessMake().size());
    }
}
