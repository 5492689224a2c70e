// Stand-in for the device camera (a device, not a library): what the camera reads when the scan screen
// scans is the system property "scan.result" (empty when unset: nothing was read).
package camera;

public final class ScanCamera {

    /** 扫描一次：返回摄像头读到的内容，没读到时为空串 */
    public static String scan() {
        return System.getProperty("scan.result", "");
    }
}
