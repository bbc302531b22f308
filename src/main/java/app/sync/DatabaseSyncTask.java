/*
 * Runs the start-of-day cleanup for the splash screen, or sends the user to the login screen. With
 * action 0 it works through several local databases in a fixed sequence. First come the daily
 * counters in SoltaVelManager, then three passes over the portfolio table, then the pending,
 * cancelled and executed order tables, and last the basket tables. Each pass picks rows dated
 * before today, compared as yyyyMMdd numbers, and deletes or updates them. Once that pass's
 * database handle is closed, it hands the affected rows to PortfolioPnlCalculator, OrderSender,
 * DailyOrderDatabase or BasketOrderDbHelper. Exceptions caught inside a pass are printed or
 * ignored, so the later passes still run.
 */
package app.sync;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.SplashScreen;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.LoginActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Objects;

import app.basket.BasketOrderDbHelper;
import app.database.DailyOrderDatabase;
import app.database.PendingOrderDatabase;
import app.database.PendingOrderDbHelper;
import app.database.PendingOrderStore;
import app.database.PortfolioDbHelper;
import app.options.ExtendedPosition;
import app.options.PendingOrder;
import app.options.PortfolioPosition;
import app.order.OrderSender;
import app.order.PortfolioPnlCalculator;
import app.soltavel.SoltaVelManager;

/**
 * A Runnable wrapper: the constructor only stores its two values, and all work happens on whatever
 * thread calls run(), with the action value choosing the branch.
 */
public final class DatabaseSyncTask implements Runnable {
	/**
	 * 0 selects the daily cleanup; any other value selects the login redirect.
	 */
	public final int action;
	/**
	 * Supplies the Context for every database helper, and is the Activity that is finished in the
	 * redirect branch.
	 */
	public final SplashScreen splashScreen;

	public DatabaseSyncTask(SplashScreen splashScreen, int action) {
		this.action = action;
		this.splashScreen = splashScreen;
	}

	@Override
	public final void run() {
		switch (action) {
			case 0: {
				Activity activity = splashScreen;

				/* Reset the brokerage and net gain when the stored date differs from today */
				Context context = activity.getApplicationContext();
				// If the stored last-update date differs from today's date, including when it is
				// null, the day counts as new. Brokerage and net gain are zeroed here, and net
				// gain is set again near the end of this branch from the positions that remain.
				SoltaVelManager soltaVelManager = new SoltaVelManager(context);
				String todayDate = soltaVelManager.getTodayDate();
				String last_date = soltaVelManager.getLastUpdateDate();
				if (!todayDate.equals(last_date)) {
					soltaVelManager.setBrokerage(0f);
					soltaVelManager.setNetGain(0f);
				}

				/* delete old closed positions (net quantity 0) from the portfolio,
				 * dates are compared as yyyyMMdd numbers */
				Calendar calendar = Calendar.getInstance();
				// Builds today as a yyyyMMdd integer so it compares numerically with the stored
				// date columns. Calendar months start at 0, hence the +1: month index 2 and day 7
				// add 300 + 7 to the year times 10000.
				int cur_date = (calendar.get(Calendar.YEAR) * 10000)
						+ ((calendar.get(Calendar.MONTH) + 1) * 100)
						+ (calendar.get(Calendar.DAY_OF_MONTH));
				String portfolioName = context.getResources().getString(R.string.db_portfolio);
				// One helper serves all three portfolio passes and the later getAll call, and it
				// is closed only after the net gain is recomputed.
				PortfolioDbHelper portfolioDbHelper = new PortfolioDbHelper(context, portfolioName, null, 1);
				ArrayList<PortfolioPosition> portfolioPositionList = new ArrayList();
				try {
					SQLiteDatabase portfolioDb = portfolioDbHelper.getWritableDatabase();
					try {
						// The column order fixes the cursor indices used below, from 0 for sno to
						// 10 for option_realised_pnl.
						String[] columns = new String[]{"sno", "option_name", "net_price", "net_quantity", "net_type", "latest_time", "latest_date", "option_ltp", "option_pnl", "status", "option_realised_pnl"};
						Cursor cursor = portfolioDb.query("portfolio", columns, null, null, null,
								null, null);
						while (cursor.moveToNext()) {
							long latestDate = cursor.getLong(6);
							// Only closed positions, with net quantity 0, last updated strictly
							// before today are taken. A row dated today, or one still holding
							// quantity, stays.
							if ((latestDate < ((long) cur_date)) && cursor.getInt(3) == 0) {
								String optionName = cursor.getString(1);// option_name
								float netPrice = cursor.getFloat(2); // net_price
								int netQuantity = cursor.getInt(3); // net_quantity
								String netType = cursor.getString(4); // net_type
								String latestTime = cursor.getString(5);//latest_time
								latestDate = cursor.getLong(6);//latest_date
								float optionLtp = cursor.getFloat(7); //option_ltp
								float optionPnl = cursor.getFloat(8); //option_pnl
								int status = cursor.getInt(9); //status
								float realisedPnl = cursor.getFloat(10); //option_realised_pnl
								// The row is copied into a PortfolioPosition before it is deleted,
								// so the calculator still receives its values.
								PortfolioPosition position = new PortfolioPosition(optionName, netPrice, netQuantity, netType, latestTime, latestDate, optionLtp, optionPnl, status, realisedPnl);
								portfolioPositionList.add(position);
								String sno = cursor.getString(0);//sno
								String[] whereArgs = new String[]{sno};
								portfolioDb.delete("portfolio", "sno=?", whereArgs);
							}
						}
						cursor.close();
					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
					portfolioDb.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// hand the positions removed from the portfolio to the pnl calculator
				try {
					// Runs after the handle is closed and is called even when the list is empty;
					// any exception here is ignored.
					PortfolioPnlCalculator.calculate(portfolioDbHelper.context, portfolioPositionList);
				} catch (Exception e) {
				}


				// remove options whose expiry date (fourth field of option_name) has passed
				// and credit their net_price back to the available fund
				ArrayList<PortfolioPosition> expiredPositions = new ArrayList();
				try {
					SQLiteDatabase portfolioReadDb = portfolioDbHelper.getReadableDatabase();
					// Separate read and write handles come from the same helper: rows are deleted
					// through one while the cursor iterates over the other.
					SQLiteDatabase portfolioWriteDb = portfolioDbHelper.getWritableDatabase();
					try {
						String[] columns = new String[]{"sno", "option_name", "net_price",
								"net_quantity", "net_type", "latest_time", "latest_date",
								"option_ltp", "option_pnl", "status", "option_realised_pnl"};
						Cursor cursor = portfolioReadDb.query("portfolio", columns, null, null, null,
								null, null);
						while (cursor.moveToNext()) {
							try {
								String optionName = cursor.getString(1);
								if (optionName != null) {
									// option_name is a '|'-separated string whose fourth field
									// holds the expiry, and toDateKey turns it into a number
									// comparable with cur_date. A name with fewer than four fields
									// throws inside the per-row try, so that row is skipped and
									// the scan continues.
									String[] nameParts = optionName.split("[|]");
									long mydate = PortfolioDbHelper.toDateKey(nameParts[3]);
									if (mydate < ((long) cur_date)) {
										float optionPnl = cursor.getFloat(8);
										float realisedPnl = cursor.getFloat(10);
										String positionName = cursor.getString(1);//option_name
										String netType = cursor.getString(4);//net_type
										String latestTime = cursor.getString(5);//latest_time
										long latestDate = cursor.getLong(6);//latest_date
										int status = cursor.getInt(9);//status
										// The calculator gets the position with price, quantity
										// and open PnL zeroed and the open PnL folded into
										// realised: realised 150 and open -40 give 110.
										float totalRealisedPnl = realisedPnl + optionPnl;
										PortfolioPosition portfolioPosition = new PortfolioPosition(positionName, 0f, 0, netType, latestTime,
												latestDate, 0f, 0f, status, totalRealisedPnl);
										expiredPositions.add(portfolioPosition);
										float netPrice = cursor.getFloat(2);//net_price
										String option_name = cursor.getString(1);//option_name
										String[] whereArgs = new String[]{option_name};
										// Deletes by option_name, so every row sharing this name
										// is removed, not only the current sno.
										portfolioWriteDb.delete("portfolio", "option_name=?", whereArgs);
										Context helperContext = portfolioDbHelper.context;
										Context context2 = helperContext.getApplicationContext();
										SoltaVelManager fund = new SoltaVelManager(context2);
										// The expired row's net_price is added back through a new
										// SoltaVelManager on the application context, once per
										// matching row.
										fund.addToAvailableFund(netPrice);
									}
								}

							} catch (Exception e) {
								try {
									e.printStackTrace();
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							}
						}
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					portfolioReadDb.close();
					portfolioWriteDb.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// The expired positions go to the same calculator as the closed ones, after
					// the handles are closed, and any exception is ignored.
					PortfolioPnlCalculator.calculate(portfolioDbHelper.context, expiredPositions);
				} catch (Exception e) {
				}

				// set option_realised_pnl = 0 for positions last updated before today
				ArrayList<PortfolioPosition> clearedPositions = new ArrayList();
				try {
					SQLiteDatabase portfolioUpdateDb = portfolioDbHelper.getWritableDatabase();
					try {
						String[] columns = new String[]{"sno", "option_name", "net_price",
								"net_quantity", "net_type", "latest_time", "latest_date",
								"option_ltp", "option_pnl", "status", "option_realised_pnl"};
						Cursor cursor = portfolioUpdateDb.query("portfolio", columns, null, null, null,
								null, null);
						while (cursor.moveToNext()) {
							long latestDate = cursor.getLong(6);
							// Matches every row still present that was last updated before today,
							// whatever its quantity or expiry.
							if (latestDate < ((long) cur_date)) {
								String optionName = cursor.getString(1);
								String netType = cursor.getString(4);
								String latestTime = cursor.getString(5);
								latestDate = cursor.getLong(6);
								float optionLtp = cursor.getFloat(7);
								int status = cursor.getInt(9);
								float realisedPnl = cursor.getFloat(10);
								// The list entry keeps the old realised PnL with price, quantity
								// and open PnL zeroed. The table row keeps every column except
								// option_realised_pnl, which is set to 0 below.
								PortfolioPosition clearedPosition = new PortfolioPosition(optionName, 0f, 0, netType, latestTime, latestDate, optionLtp, 0f, status, realisedPnl);
								clearedPositions.add(clearedPosition);
								String sno = cursor.getString(0);
								ContentValues contentValues = new ContentValues();
								contentValues.put("option_realised_pnl", Float.valueOf(0f));
								// Updates by sno, so only the current row is changed.
								portfolioUpdateDb.update("portfolio", contentValues, "sno =?", new String[]{sno});
							}
						}
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

					portfolioUpdateDb.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					PortfolioPnlCalculator.calculate(portfolioDbHelper.context, clearedPositions);
				} catch (Exception e) {
				}

				// On a new day the net gain starts again from what the remaining positions still
				// carry. The fund already holds it, so the next margin recalculation must not add
				// it again.
				if (!todayDate.equals(last_date)) {
					// Sums profitLoss over the rows left after the three passes. For example, two
					// remaining positions at 120 and -30 set net gain to 90.
					float remainingPnl = 0f;
					for (PortfolioPosition position : portfolioDbHelper.getAll()) remainingPnl += position.profitLoss();
					soltaVelManager.setNetGain(remainingPnl);
				}

				// Closed only here, because getAll above still needs the helper.
				portfolioDbHelper.close();


				// delete the pending orders placed before today and pass them on

				String pending_order = context.getResources().getString(R.string.db_pending_order);
				// The pending pass reads table pending_order with the eight order columns, at
				// indices 0 to 7.
				PendingOrderStore pendingOrderStore = new PendingOrderStore(context, pending_order, null, 1);
				ArrayList<PendingOrder> pendingOrderList = new ArrayList();
				try {
					SQLiteDatabase pendingOrderDb = pendingOrderStore.getWritableDatabase();
					try {
						String[] columns = new String[]{"sno", "option_name", "order_price",
								"order_quantity", "order_type", "order_time", "order_date",
								"order_nature"};
						Cursor cursor = pendingOrderDb.query("pending_order", columns, null, null, null,
								null, null);
						while (cursor.moveToNext()) {
							long orderDate = cursor.getLong(6);
							// Orders with order_date before today are removed, and today's orders
							// stay pending.
							if (orderDate < ((long) cur_date)) {
								String optionName = cursor.getString(1);//option_name
								float orderPrice = cursor.getFloat(2);//order_price
								int orderQuantity = cursor.getInt(3);//order_quantity
								String orderType = cursor.getString(4);//order_type
								String orderTime = cursor.getString(5);//order_time
								orderDate = cursor.getLong(6);//order_date
								String orderNature = cursor.getString(7);//order_nature
								PendingOrder pendingOrder = new PendingOrder(optionName, orderPrice, orderQuantity, orderType, orderTime, orderDate, orderNature);
								pendingOrderList.add(pendingOrder);
								String sno = cursor.getString(0);
								String[] whereArgs = new String[]{sno};
								pendingOrderDb.delete("pending_order", "sno=?", whereArgs);
							}
						}
						cursor.close();
					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
					pendingOrderDb.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// OrderSender receives the removed orders after the handle is closed; an empty
					// list is still passed, and exceptions are printed.
					OrderSender.send(pendingOrderStore.context, pendingOrderList);
				} catch (Exception e) {
					e.printStackTrace();
				}
				pendingOrderStore.close();

				// delete the cancelled orders placed before today
				// from the cancelled order table
				String cancelled_order = context.getResources().getString(R.string.db_cancelled_order);
				ArrayList<PendingOrder> cancelledOrderList = new ArrayList();
				// The cancelled-order database uses the same table name, pending_order, and the
				// same column layout, so this loop mirrors the pending pass.
				PendingOrderDbHelper cancelledOrderDbHelper = new PendingOrderDbHelper(context, cancelled_order, null, 1);
				try {
					SQLiteDatabase cancelledOrderDb = cancelledOrderDbHelper.getWritableDatabase();
					try {
						String[] columns = new String[]{"sno", "option_name", "order_price",
								"order_quantity", "order_type", "order_time", "order_date",
								"order_nature"};
						Cursor cursor = cancelledOrderDb.query("pending_order", columns, null, null,
								null, null, null);
						while (cursor.moveToNext()) {
							long orderDate = cursor.getLong(6);
							if (orderDate < ((long) cur_date)) {
								String optionName = cursor.getString(1);
								float orderPrice = cursor.getFloat(2);
								int orderQuantity = cursor.getInt(3);
								String orderType = cursor.getString(4);
								String orderTime = cursor.getString(5);
								orderDate = cursor.getLong(6);
								PendingOrder cancelledOrder = new PendingOrder(optionName, orderPrice, orderQuantity, orderType, orderTime, orderDate, cursor.getString(7));
								cancelledOrderList.add(cancelledOrder);
								String sno = cursor.getString(0);
								String[] whereArgs = new String[]{sno};
								cancelledOrderDb.delete("pending_order", "sno=?", whereArgs);
							}
						}
						cursor.close();
					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
					cancelledOrderDb.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// The cancelled orders removed before today go to the same sender as the
					// pending ones.
					OrderSender.send(cancelledOrderDbHelper.context, cancelledOrderList);
				} catch (Exception e) {
					e.printStackTrace();
				}
				cancelledOrderDbHelper.close();

				// move the executed orders placed before today
				// to the executed order history database
				String executed_order = context.getResources().getString(R.string.db_executed_order);
				ArrayList<PendingOrder> executeOrderList = new ArrayList();
				// The executed-order database is read the same way; matching rows are deleted here
				// and then written to the history database.
				PendingOrderDatabase executedOrderDatabase = new PendingOrderDatabase(context, executed_order, null, 1);
				try {
					SQLiteDatabase executedOrderDb = executedOrderDatabase.getWritableDatabase();
					try {
						String[] columns = new String[]{"sno", "option_name", "order_price",
								"order_quantity", "order_type", "order_time", "order_date",
								"order_nature"};
						Cursor cursor = executedOrderDb.query("pending_order", columns, null, null,
								null, null, null);
						while (cursor.moveToNext()) {
							long orderDate = cursor.getLong(6);
							if (orderDate < ((long) cur_date)) {
								String optionName = cursor.getString(1);//option_name
								float orderPrice = cursor.getFloat(2);//order_price
								int orderQuantity = cursor.getInt(3);//order_quantity
								String orderType = cursor.getString(4);//order_type
								String orderTime = cursor.getString(5);//order_time
								orderDate = cursor.getLong(6);//order_date
								String orderNature = cursor.getString(7);//order_nature
								PendingOrder executedOrder = new PendingOrder(optionName, orderPrice, orderQuantity, orderType, orderTime, orderDate, orderNature);
								executeOrderList.add(executedOrder);
								String sno = cursor.getString(0);
								String[] whereArgs = new String[]{sno};
								executedOrderDb.delete("pending_order", "sno=?", whereArgs);
							}
						}
						cursor.close();
					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
					executedOrderDb.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					Context context7 = executedOrderDatabase.context;
					// The history insert runs only when a context exists and at least one order
					// was moved; with an empty list, no history database is opened.
					if (context7 != null) {
						int sizeExecuted = executeOrderList.size();
						if (sizeExecuted != 0) {
							String history_executed_order = context7.getResources().getString(R.string.db_history_executed_order);
							DailyOrderDatabase dailyOrderDatabase = new DailyOrderDatabase(context7, history_executed_order, null, 1);
							// By this point the rows are already deleted from the executed table
							// and its handle is closed; the whole list is inserted in one call.
							dailyOrderDatabase.insertAll(executeOrderList);
							dailyOrderDatabase.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				executedOrderDatabase.close();

				// collect the basket orders whose expiry date (fourth field of option_name)
				// is before today from every basket table (tables named 'd...')
				// and pass each one with its table name to the basket helper


				Calendar calendar2 = Calendar.getInstance();
				// Today is computed again as a long yyyyMMdd from a new Calendar, with the same
				// formula as cur_date, for comparison with the basket expiry keys.
				long cDate = (calendar2.get(Calendar.YEAR) * 10000L)
						+ ((calendar2.get(Calendar.MONTH) + 1) * 100L)
						+ (calendar2.get(Calendar.DAY_OF_MONTH));
				String basketOrderName = context.getResources().getString(R.string.db_basket_order);
				BasketOrderDbHelper basketOrderDbHelper = new BasketOrderDbHelper(context, basketOrderName, null, 1);
				ArrayList<String> basketTableNames = new ArrayList();
				// This call sits outside any try, so a failure to open the basket database throws
				// out of run() instead of being printed.
				SQLiteDatabase basketReadDb = basketOrderDbHelper.getReadableDatabase();
				try {
					// Lists the tables in sqlite_master whose names start with 'd'. SQLite LIKE
					// ignores ASCII case, so names starting with 'D' also match.
					Cursor tableCursor = basketReadDb.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE 'd%'", null);
					if (tableCursor.moveToFirst()) {
						while (!tableCursor.isAfterLast()) {
							// Looking the column up by name means the read does not depend on
							// where 'name' sits in the result.
							String table_name = tableCursor.getString(tableCursor.getColumnIndex("name"));
							basketTableNames.add(table_name);
							tableCursor.moveToNext();
						}
					}
					tableCursor.close();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				basketReadDb.close();

				ArrayList<Pair> expiredBasketOrders = new ArrayList();
				try {
					SQLiteDatabase basketWriteDb = basketOrderDbHelper.getWritableDatabase();
					Iterator iterator = basketTableNames.iterator();
					while (iterator.hasNext()) {
						String table_name = (String) iterator.next();
						try {
							String[] columns = new String[]{"sno", "option_name", "order_price",
									"order_quantity", "order_type", "order_time", "order_date",
									"order_nature", "is_executed", "option_ltp", "option_pnl",
									"status", "option_realised_pnl", "exit_price"};
							// Each table is read inside its own try. A null option_name, or one
							// with fewer than four '|' fields, stops that table's scan, and the
							// loop moves on to the next table.
							Cursor cursor = basketWriteDb.query(table_name, columns, null, null,
									null, null, null);
							while (cursor.moveToNext()) {
								String optionName = cursor.getString(1);
								String[] tokens = optionName.split("\\|");
								// The fourth field is trimmed before conversion here, unlike in
								// the portfolio expiry pass.
								long expiryDate = PortfolioDbHelper.toDateKey(tokens[3].trim());
								// Strict less-than: an order expiring today is kept out of the
								// list.
								if (expiryDate < cDate) {
									String orderOptionName = cursor.getString(1);
									float orderPrice = cursor.getFloat(2);
									int orderQuantity = cursor.getInt(3);
									String orderType = cursor.getString(4);
									String orderTime = cursor.getString(5);
									long orderDate = cursor.getLong(6);
									String orderNature = cursor.getString(7);
									int isExecuted = cursor.getInt(8);
									float optionLtp = cursor.getFloat(9);
									float optionPnl = cursor.getFloat(10);
									int status = cursor.getInt(11);
									float realisedPnl = cursor.getFloat(12);
									float exitPrice = cursor.getFloat(13);
									// All fourteen columns are copied, in the same order as the
									// column array, into one ExtendedPosition.
									ExtendedPosition basketOrder = new ExtendedPosition(orderOptionName, orderPrice, orderQuantity, orderType, orderTime, orderDate, orderNature, isExecuted, optionLtp, optionPnl, status, realisedPnl, exitPrice);
									// The pair keeps the source table name with the row, so each
									// order can be passed back together with its own table.
									Pair pair = new Pair(table_name, basketOrder);
									expiredBasketOrders.add(pair);
								}
							}
							cursor.close();
						} catch (Exception exception2) {
							exception2.printStackTrace();
						}
					}
					basketWriteDb.close();
				} catch (Exception exception2) {
					exception2.printStackTrace();
				}
				// Runs after basketWriteDb is closed. insertPosition is called once for each
				// collected row with its table name, and no basket rows are deleted in this pass.
				Iterator iterator = expiredBasketOrders.iterator();
				while (iterator.hasNext()) {
					Pair pair = (Pair) iterator.next();
					String tableName = (String) pair.first;
					ExtendedPosition extendedPosition = (ExtendedPosition) pair.second;
					basketOrderDbHelper.insertPosition(tableName, extendedPosition);
				}
				// Closed after every insertPosition call, because those calls go through this
				// helper.
				basketOrderDbHelper.close();
			break;
			}
			default:
				// Any action other than 0 takes this redirect branch.
				Activity activity = splashScreen;
				// Throws a NullPointerException before any Intent is built if the task was
				// constructed with a null screen.
				Objects.requireNonNull(activity);
				final Intent loginIntent = new Intent(activity, LoginActivity.class);
				// The login screen is started before the splash is finished, so the splash does
				// not remain in the back stack.
				activity.startActivity(loginIntent);
				activity.finish();
				break;
		}
	}
}
