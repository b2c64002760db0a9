package unnamed;

/**
 * The card reader service's table from a business mode (1 to 124, named by
 * ApduSender.getBusinessModeName) to the case of MessageHandler.doTrade that queues its command:
 * ORDINALS[mode - 1]. Modes the service has no command for map to 0, which queues nothing.
 */
public final class TradeModeMap {
    public static final int[] ORDINALS = {
            5, 4, 10, 23, 26, 47, 44, 48, 34, 38, 39, 40,
            43, 49, 50, 51, 52, 53, 55, 61, 57, 58, 59, 60,
            36, 62, 70, 16, 0, 0, 0, 72, 20, 22, 73, 74,
            75, 76, 63, 64, 32, 65, 66, 67, 69, 54, 68, 77,
            78, 80, 81, 82, 83, 84, 85, 79, 86, 87, 88, 89,
            92, 93, 94, 95, 96, 35, 0, 33, 21, 98, 97, 31,
            99, 0, 0, 102, 11, 15, 0, 14, 6, 8, 9, 7,
            103, 104, 0, 46, 28, 29, 27, 0, 0, 105, 30, 90,
            91, 106, 37, 0, 107, 0, 110, 25, 111, 112, 113, 114,
            115, 24, 116, 117, 118, 119, 120, 121, 12, 13, 122, 123,
            1, 2, 0, 0,
    };

    private TradeModeMap() {
    }
}
