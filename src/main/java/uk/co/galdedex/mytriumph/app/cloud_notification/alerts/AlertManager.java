/*
 * Routes alerts to one of three handlers by priority. Incoming AlertReciveData goes through
 * process, which picks a priority from the category text and calls routeData. An outgoing
 * AlertState is stored with setAlertInfo and sent with routeByLevel, which maps a level to a
 * priority and calls routeInfo. Both route methods switch on the priority's value, sending 1 to
 * AlertRouter, 2 to ActionRouter and 3 to AlertDispatcher, with 0 for incoming and 1 for outgoing,
 * the flag AlertDispatcher.dispatch reads. The stored alertInfo or alertData must be set before
 * routing, because the routers receive those fields rather than a parameter.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.alerts;

import android.content.Context;

import uk.co.galdedex.mytriumph.app.cloud_notification.critical.AlertDispatcher;
import uk.co.galdedex.mytriumph.app.cloud_notification.d.AlertRouter;
import uk.co.galdedex.mytriumph.app.cloud_notification.service.AlertService;
import uk.co.galdedex.mytriumph.app.cloud_notification.f.ActionRouter;

public class AlertManager {



    private AlertState alertInfo;
    private AlertReciveData alertData;

    /**
     * Static, so it must be assigned before any incoming alert reaches FirstResponseSender, which
     * builds its database helper from it.
     */
    public static Context appContext;

    public AlertManager()
    {
        // Calls start on the AlertService singleton. DmAlertClassifier creates a new manager for
        // every notification, so this runs once per notification.
        AlertService.getInstance().start();
    }


    public AlertState getAlertInfo() {
        return alertInfo;
    }



    public void setAlertData(AlertReciveData msg)
    {
        this.alertData=msg;
    }

    // Outgoing
    private void routeInfo(AlertPriority priority)
    {
        switch (priority.getValue())
        {

            case 1:

                AlertRouter router = new AlertRouter();
                router.setMessage(getAlertInfo());
                router.route(1);

                break;

            case 2:
                ActionRouter action=new ActionRouter();
                action.setMessage(getAlertInfo());
                action.route(1);
                break;

            case 3:

                AlertDispatcher dispatcher=new AlertDispatcher();
                dispatcher.setAlertInfo(getAlertInfo());
                dispatcher.dispatch(1);

                break;
        }

    }

    public void  setAlertInfo(AlertState info) {
        alertInfo = info;
    }
    //Incoming
    public void process(AlertReciveData msg)
    {
        if(msg.getCategory()!=null)
        {
            // Stored before routing because routeData reads the field, not an argument. A null
            // category leaves the message unstored and unrouted.
            this.alertData=msg;
            if (msg.getCategory().equalsIgnoreCase("URGENT"))
            {
                routeData(AlertPriority.URGENT);
            }
            else if (msg.getCategory().equalsIgnoreCase("CRITICAL"))
            {
                routeData(AlertPriority.CRITICAL);
            }
            else
            {
                // Any other category, including empty text, falls back to NORMAL.
                routeData(AlertPriority.NORMAL);
            }
        }
    }


    private void routeData(AlertPriority priority)
    {
        switch (priority.getValue())
        {

            case 1:

                AlertRouter router = new AlertRouter();
                router.setAlert(alertData);
                router.route(0);

                break;

            case 2:
                ActionRouter action=new ActionRouter();
                action.setAlert(alertData);
                action.route(0);
                break;

            case 3:

                AlertDispatcher dispatcher=new AlertDispatcher();
                dispatcher.setAlertData(alertData);
                dispatcher.dispatch(0);

                break;
        }

    }

    public void routeByLevel(int p)
    {
        // Levels outside 1 to 3 route nothing.
        switch (p)
        {

            case 1:
                routeInfo(AlertPriority.NORMAL);
                break;
            case 2:
                routeInfo(AlertPriority.URGENT);
                break;
            case 3:
                routeInfo(AlertPriority.CRITICAL);
                break;
        }
    }

}
