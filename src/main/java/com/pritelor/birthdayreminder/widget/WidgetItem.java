package com.pritelor.birthdayreminder.widget;

/**
 * Row model for the widget list. eventId is filled from the event id, and eventType 5 selects the
 * flower icon.
 */
public class WidgetItem {
    public String name;
    public String date;
    public String photoPath;
    int eventId;
    int eventType;

    public WidgetItem()
    {
    }

}
