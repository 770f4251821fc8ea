package org.fenroto.util;

import java.net.NetworkInterface;

/**
 * Reads the hardware address of a network interface as "aa:bb:cc:dd:ee:ff".
 */
public final class MacAddressReader {

    private MacAddressReader() {
    }

    /**
     * Returns "" when the interface is missing or its address cannot be read.
     */
    public static String getMacAddress(String interfaceName) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
            byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                if (mac.length() > 0) {
                    mac.append(':');
                }
                mac.append(String.format("%02x", b & 0xFF));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
