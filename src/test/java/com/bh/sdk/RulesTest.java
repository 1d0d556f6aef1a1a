/*
 * Plain JUnit checks of three pieces the union layer uses: RoleInfo.DetectionParam,
 * SDKTools.CompareVersion and JJJson.
 */
package com.bh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bh.sdk.utils.SDKTools;
import com.tools.libproject.data.JJJson;

import org.junit.Test;

/** The rules the union layer rests on: role check, version compare, tolerant JSON. */
public class RulesTest {

    /**
     * Fills every required field except the two under test, so each assertion isolates one field.
     */
    private static RoleInfo role(String playerid, String rolelevel) {
        RoleInfo role = new RoleInfo();
        role.setSendtype("1");
        role.setPlayerid(playerid);
        role.setRolename("hero");
        role.setRolelevel(rolelevel);
        role.setViplevel("1");
        role.setServerid("1");
        role.setServername("1");
        return role;
    }

    @Test
    public void detectionParamNamesFirstEmptyRequiredField() {
        // Returns "success" when all fields are set, otherwise the name of the first empty or null
        // field: playerid for "" and rolelevel for null.
        assertEquals("success", RoleInfo.DetectionParam(role("42", "3")));
        assertEquals("playerid", RoleInfo.DetectionParam(role("", "3")));
        assertEquals("rolelevel", RoleInfo.DetectionParam(role("42", null)));
    }

    @Test
    public void compareVersionIsTrueOnlyForNewerRemote() {
        assertTrue(SDKTools.CompareVersion("1.0.0", "1.0.1"));
        // Parts compare as numbers rather than text, so 9 < 10, and a longer remote version with
        // equal leading parts counts as newer.
        assertTrue(SDKTools.CompareVersion("1.9", "1.10"));
        assertTrue(SDKTools.CompareVersion("1.0", "1.0.0.1"));
        assertFalse(SDKTools.CompareVersion("1.0.0", "1.0.0"));
        assertFalse(SDKTools.CompareVersion("1.2.0", "1.1.9"));
        // An empty or non-numeric remote version yields false rather than an error.
        assertFalse(SDKTools.CompareVersion("1.0.0", ""));
        assertFalse(SDKTools.CompareVersion("1.0.0", "new"));
    }

    @Test
    public void jjjsonReadsMissingAndBadTextAsEmpty() {
        JJJson json = new JJJson("{\"code\":\"100\",\"update\":{\"version\":\"2.0\"}}");
        assertEquals(100, json.JsonInt("code"));
        // A nested object comes back as its JSON text, which a second JJJson can read.
        assertEquals("2.0", new JJJson(json.JsonString("update")).JsonString("version"));
        assertEquals("", json.JsonString("msg"));
        assertEquals("", new JJJson("").JsonString("msg"));
        // Non-JSON text, such as an HTML error page, reads as 0 for ints.
        assertEquals(0, new JJJson("<html>502</html>").JsonInt("code"));
    }
}
