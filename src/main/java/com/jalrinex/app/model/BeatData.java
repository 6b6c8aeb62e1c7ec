package com.jalrinex.app.model;

/**
 * The answer of GET /barcodeScanner: a status, a message and the beat of one barcode.
 */
public class BeatData {
    private String status;
    private String message;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String beatNumber;
        private String orderNumber;

        public String getBeatNumber() {
            return beatNumber;
        }

        public String getOrderNumber() {
            return orderNumber;
        }
    }
}
