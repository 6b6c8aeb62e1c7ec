package com.jalrinex.app.model;

import java.util.List;

/**
 * The answer of GET /orders/beatInfo: a status, a message and the beats assigned.
 */
public class BeatListData {
    private String status;
    private String message;
    private List<Datum> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        private String label;
        private String beatNumber;
        private String orderNumber;

        public String getLabel() {
            return label;
        }

        public String getBeatNumber() {
            return beatNumber;
        }

        public String getOrderNumber() {
            return orderNumber;
        }
    }
}
