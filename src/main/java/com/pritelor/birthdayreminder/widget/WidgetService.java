/*
 * Gives the widget list its rows by handing each list intent to a new BirthdayWidgetFactory
 * created with the application context.
 */
package com.pritelor.birthdayreminder.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {
    public WidgetService() {
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new BirthdayWidgetFactory(
                getApplicationContext(), intent);
    }
}
