package uk.co.galdedex.mytriumph.app.adapters.listeners;

import uk.co.galdedex.mytriumph.ride.RouteInfo;

/**
 * Callback for user interaction with a listed RouteInfo item, either a tap on the item or a
 * specific action on it.
 */
public interface ItemClickListener {

	/**
	 * Called when actions are performed on the items
	 * @param actionId the action id
	 * @param aItem the route object
	 */
	void onItemAction(int pos, int actionId, RouteInfo aItem);

	void onItemClick(RouteInfo aItem);
}
