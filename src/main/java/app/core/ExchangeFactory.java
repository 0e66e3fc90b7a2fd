/*
 * Serializable factory whose one method turns a navigator client into a ButtonItem.
 */
package app.core;

import java.io.Serializable;

public interface ExchangeFactory extends Serializable
{
	ButtonItem newCall(NavigatorHolder.Navigator client);
}
