/*
 * Hands out a new YohoDAOImpl bound to the given Context on each call.
 */
package cn.prirator.analytics.core.db;

import android.content.Context;

public class DAOFactory {

	public IYohoDAO getIYohoDAOInstance(Context context){
		return new YohoDAOImpl(context);
	}
}
