package data;

import android.view.LayoutInflater;
import android.view.View;

import com.garrolin.aivoice.R;

/**
 * 设备凭证（productKey、deviceId、deviceMac、deviceAuth）；同一个类也是关于页面的视图绑定：
 * 根 FrameLayout、顶栏、内容区、标题。
 */
public final class DeviceCredentials {
    public final Object productKey;
    public final Object deviceId;
    public final Object deviceMac;
    public final Object deviceAuth;

    public DeviceCredentials(Object productKey, Object deviceId, Object deviceMac, Object deviceAuth) {
        this.productKey = productKey;
        this.deviceId = deviceId;
        this.deviceMac = deviceMac;
        this.deviceAuth = deviceAuth;
    }

    /** All four are non-empty strings. */
    public boolean isComplete() {
        for (Object value : new Object[] {productKey, deviceId, deviceMac, deviceAuth}) {
            if (!(value instanceof String) || ((String) value).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public static DeviceCredentials inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_about, null, false);
        return new DeviceCredentials(root, root.findViewById(R.id.top_row), root.findViewById(R.id.content), root.findViewById(R.id.title));
    }
}
