package app.device;

import static com.garrolin.aivoice.CloudRule.IDENTITY;
import static com.garrolin.aivoice.CloudRule.MOTHER;
import static com.garrolin.aivoice.CloudRule.TEACHER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.SharedPreferences;

import cloud.CloudServer;

import com.garrolin.aivoice.CloudRule;
import com.garrolin.aivoice.MainActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSetupTaskTest {
    @Rule
    public final CloudRule cloud = new CloudRule();
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();

    private Object setup() {
        return new DeviceSetupTask(activity, 0).invoke();
    }

    @Test
    public void provisionsSwitchesToTheTargetAndReturnsItsSession() throws Exception {
        CloudServer server = cloud.start(TEACHER, MOTHER);
        String[] device = server.register(IDENTITY);

        VoiceSession session = (VoiceSession) setup();

        assertEquals("安全妈妈", session.name);
        assertEquals("bot-1", session.botId);
        assertEquals(device[1], session.userId);
        assertEquals("安全妈妈", server.currentAgentName(device[1]));
        SharedPreferences stored = activity.getSharedPreferences("device_credentials", 0);
        assertEquals(device[3], stored.getString("device_auth", null));
    }

    @Test
    public void storedCredentialsAreReusedAndTheCurrentTargetIsNotSwitchedAgain() throws Exception {
        CloudServer server = cloud.start(MOTHER, TEACHER);
        String id = server.register(IDENTITY)[1];
        setup();
        DeviceRegistry.cached = null;
        server.requests.clear();

        assertEquals("安全妈妈", ((VoiceSession) setup()).name);
        String device = "/v3/devices/" + id;
        assertEquals(List.of("GET " + device + "/agents", "GET " + device + "/agent", "GET " + device + "/agent", "GET " + device + "/agent/websocket"), server.requests);
    }

    @Test
    public void anUnregisteredDeviceGetsTheServersMessage() throws Exception {
        cloud.start(MOTHER);
        SetupException thrown = assertThrows(SetupException.class, this::setup);
        assertEquals("这台机器没有在后台登记", thrown.getMessage());
    }

    @Test
    public void aCatalogueWithoutTheTargetFails() throws Exception {
        cloud.start(TEACHER).register(IDENTITY);
        IllegalStateException thrown = assertThrows(IllegalStateException.class, this::setup);
        assertEquals("机智云上没有叫「安全妈妈」的智能体", thrown.getMessage());
    }

    @Test
    public void aWrongSignIsRefused() throws Exception {
        String[] device = cloud.start(MOTHER).register(IDENTITY);
        DeviceRegistry.cached = new data.DeviceCredentials(device[0], device[1], device[2], "wrong-auth");
        IllegalStateException thrown = assertThrows(IllegalStateException.class, this::setup);
        assertEquals("机智云返回：签名错误", thrown.getMessage());
    }
}
