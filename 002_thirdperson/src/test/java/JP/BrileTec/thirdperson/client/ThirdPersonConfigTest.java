package JP.BrileTec.thirdperson.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ThirdPersonConfigTest {
    @Test
    void distancesOutsideZeroToFortyBecomeTheDefault() {
        ThirdPersonConfig config = new ThirdPersonConfig();
        config.setDistance(40.0);
        assertEquals(40.0, config.getDistance());
        config.setDistance(0.0);
        assertEquals(0.0, config.getDistance());
        config.setDistance(40.25);
        assertEquals(4.0, config.getDistance());
        config.setDistance(12.0);
        config.setDistance(-0.25);
        assertEquals(4.0, config.getDistance());
    }
}
