/*
 * Checks the rpm choices and the default rpm for each speed level that RpmAndSpeedLevelsUtil gives
 * for several tool types. Choices run from the tool's minimum to its maximum in fixed steps, and
 * defaults are looked up by how many levels are wanted.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.RpmAndSpeedLevelsUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rpm choices and default speed levels offered when a tool's speed levels are edited. */
@RunWith(RobolectricTestRunner.class)
public class RpmAndSpeedLevelsUtilTest {

    @Test
    public void rpmChoicesRunFromMinToMaxInTheToolsStep() {
        // 3400 to 9800 in steps of 200 is 32 steps, so 33 values.
        List<String> values = RpmAndSpeedLevelsUtil.getPossibleRpmValues(ToolType.GWS_18V_15_SC);
        assertEquals(33, values.size());
        assertEquals("3400", values.get(0));
        assertEquals("3600", values.get(1));
        assertEquals("9800", values.get(32));
    }

    @Test
    public void hulkToolsListSeventeenFiftyInPlaceOfTheirMaximum() {
        // 800 to 1700 in steps of 100 gives 10 values, and 1750 comes last as the eleventh.
        List<String> values = RpmAndSpeedLevelsUtil.getPossibleRpmValues(ToolType.GDS_18V_1000_C);
        assertEquals(11, values.size());
        assertEquals("800", values.get(0));
        assertEquals(Arrays.asList("1700", "1750"), values.subList(9, 11));
    }

    @Test
    public void defaultRpmPerLevelIsTakenFromTheToolsTableByLevelCount() {
        // Three levels give the tool's minimum, midpoint and maximum: 800, 1300, 1800 and 3400,
        // 6600, 9800.
        assertEquals(Arrays.asList(800, 1300, 1800),
                RpmAndSpeedLevelsUtil.getDefaultRpmPerSpeedLevelList(ToolType.GDS_18V_1000_C, 3));
        assertEquals(Arrays.asList(3400, 6600, 9800),
                RpmAndSpeedLevelsUtil.getDefaultRpmPerSpeedLevelList(ToolType.GWS_18V_15_SC, 3));
        // Miter saws only have tables for up to three levels.
        assertNull(RpmAndSpeedLevelsUtil.getDefaultRpmPerSpeedLevelList(ToolType.GCM_18V_305_GDC, 4));
    }
}
