/*
 * Opens the chest from the home screen's action menu and checks the shop rows, buying with gold,
 * the item grid's slot images, an item's detail, buying a locked storage slot, and the shop's
 * refusal messages. openShop brings a chapter-0 game to the shop page and stores the role that the
 * checks share. shopRow and buy read and drive one shop list row through ExerciseWorkTest.row.
 * slot reads the drawable resource a grid cell's image was created from.
 */
package com.game.myheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.game.vo.BaseData;
import com.game.vo.RoleVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The home screen's items: the chest, an item's detail, storage slots and the home shop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ItemsTest {
	private final GameHost host = new GameHost();
	private final MyLoveApplication app = (MyLoveApplication) RuntimeEnvironment.getApplication();
	/**
	 * Set by openShop, which each test calls first.
	 */
	private RoleVO role;

	private void openShop() {
		HomeScreen.start(host, 0);
		role = app.getRole();
		host.tap("Left_Button");
		host.run(1000);
		host.tap("menuButton");
		host.run(500);
		assertTrue(host.find("MyChestLLayout").isShown());
		host.tap("商店");
		host.run(300);
	}

	private String shopRow(int i) {
		View row = ExerciseWorkTest.row(host, "shoplistView", i);
		return ((TextView) row.findViewById(R.id.itemname)).getText() + " "
				+ ((TextView) row.findViewById(R.id.itemprice)).getText() + " "
				+ ((TextView) row.findViewById(R.id.itemdesc)).getText();
	}

	/** Taps row i's buy button and confirms; returns the toast. */
	private String buy(int i) {
		// Clicks the row's own buy button rather than the row itself, then confirms in the dialog
		// that follows.
		ExerciseWorkTest.row(host, "shoplistView", i).findViewById(R.id.buyBtn).performClick();
		host.tap("购买");
		host.run(300);
		return ShadowToast.getTextOfLatestToast();
	}

	private int slot(GridView grid, int i) {
		// Compares the resource id the cell's background was created from, so a slot's look (item,
		// empty or lock) is checked without drawing it.
		return shadowOf(grid.getChildAt(i).findViewById(R.id.ItemImageView).getBackground()).getCreatedFromResId();
	}

	@Test
	public void chestShopDetailAndSlotPurchase() {
		openShop();
		assertEquals("商店", ((TextView) host.find("MyChestTitleTxt")).getText().toString());
		assertEquals("蛋白粉 200金币 体魄 + 3%", shopRow(0));
		assertEquals("购买成功!", buy(0));
		// A new game starts with 1000 gold, and the 200-gold first star leaves 800.
		assertEquals(800, role.getGold());
		assertEquals(1, role.getRoleItem(1).star);
		// With star 1 owned, the same row now offers the next star at 600 gold and 6%.
		assertEquals("蛋白粉 600金币 体魄 + 6%", shopRow(0));

		host.tap("itembtn");
		host.run(300);
		GridView grid = (GridView) host.find("gridView1");
		// Slot 0 holds the bought item, slot 2 is an empty slot and slot 3 shows the lock, so the
		// starting room is three of the 15 cells.
		assertEquals(15, grid.getCount());
		assertEquals(0x7f02006f + 1, slot(grid, 0));
		assertEquals(R.drawable.item00, slot(grid, 2));
		assertEquals(R.drawable.itemlock, slot(grid, 3));

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(host.find("ItemLLayout").isShown());
		assertEquals("蛋白粉:1星，健身必备的营养品，体魄提升3%", ((TextView) host.find("MyItemTextView")).getText().toString());
		host.tap("backbutton");

		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertTrue(host.find("LockedGrid").isShown());
		host.tap("购买");
		assertEquals("金币不足！", ShadowToast.getTextOfLatestToast());
		// 800 gold was refused. With 1500 the purchase goes through and leaves 500, so the slot
		// costs 1000.
		role.setGold(1500);
		host.tap("购买");
		assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(500, role.getGold());
		// Room grows from three to four, and once the grid is shown again slot 3 changes from the
		// lock to an empty slot.
		assertEquals(4, role.getMaxitemcount());
		host.run(300);
		assertTrue(grid.isShown());
		assertEquals(R.drawable.item00, slot(grid, 3));
	}

	/** ShopBuy's refusals: gold, the top star already owned, and a full store (an upgrade needs no room). */
	@Test
	public void shopRefusals() {
		openShop();
		role.setGold(100);
		// 100 gold is too little for row 1.
		assertEquals("金币不足!", buy(1));
		// These three adds fill the starting room of three. One of them already holds row 2's top
		// star, so row 2 is refused as owned, while row 0 finds no room.
		role.addItem(BaseData.baseitemlist.get("3_9"));
		role.addItem(BaseData.baseitemlist.get("4_1"));
		role.addItem(BaseData.baseitemlist.get("5_1"));
		role.setGold(100000);
		assertEquals("已有此物品!", buy(2));
		assertEquals("储藏空间不足!", buy(0));
		// Row 3 raises an item already held from star 1 to 2, so it needs no room and the list
		// stays at three.
		assertEquals("购买成功!", buy(3));
		assertEquals(2, role.getRoleItem(4).star);
		assertEquals(3, role.getItemList().size());
	}
}
