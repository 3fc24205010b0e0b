package com.calmevio.targapolice;

/**
 * Turns the date the services send, "yyyy-MM-dd" with or without a time part
 * ("2019-03-04T00:00:00+01:00"), into "dd/MM/yyyy". Text of another shape comes back unchanged.
 */
public class DateConverter {

    public String SistemaData(String data) {
        if (data == null || data.length() < 10 || data.charAt(4) != '-' || data.charAt(7) != '-') {
            return data;
        }
        return data.substring(8, 10) + "/" + data.substring(5, 7) + "/" + data.substring(0, 4);
    }
}
