/*
 * Fills a Hashtable with eighteen MapPoint entries, each built from two doubles, a name and three
 * ints, and stored under the point's label field. The filled table is returned, so the caller gets
 * it back whether it passed one in or not.
 */
package com.alvalor.colors;

import com.alvalor.model.MapPoint;

import java.util.Hashtable;

public final class ColorTable
{

  public static Hashtable populate(Hashtable targetTable) {
    // A null argument gets a fresh table. A non-null one is filled in place, and Hashtable.put
    // replaces any entry already stored under the same label.
    Hashtable table = targetTable != null ? targetTable : new Hashtable();
      // The int triples across all eighteen entries are consecutive runs that cover 0 through 53
      // once each: this one is 24, 25, 26 and Deep Ocean Blue's is 0, 1, 2.
      MapPoint point1 = new MapPoint(91.0D, 109.0D, "Sky Blue", 24, 25, 26);
      table.put(point1.label, point1);
      MapPoint point2 = new MapPoint(110.0D, 129.0D, "Ocean Blue 7", 21, 22, 23);
      table.put(point2.label, point2);
      MapPoint point3 = new MapPoint(130.0D, 149.0D, "Ocean Blue 6", 18, 19, 20);
      table.put(point3.label, point3);
      MapPoint point4 = new MapPoint(150.0D, 169.0D, "Ocean Blue 5", 15, 16, 17);
      table.put(point4.label, point4);
      MapPoint point5 = new MapPoint(170.0D, 189.0D, "Ocean Blue 4", 12, 13, 14);
      table.put(point5.label, point5);
      MapPoint point6 = new MapPoint(190.0D, 209.0D, "Ocean Blue 3", 9, 10, 11);
      table.put(point6.label, point6);
      MapPoint point7 = new MapPoint(210.0D, 229.0D, "Ocean Blue 2", 6, 7, 8);
      table.put(point7.label, point7);
      MapPoint point8 = new MapPoint(230.0D, 249.0D, "Ocean Blue 1", 3, 4, 5);
      table.put(point8.label, point8);
      MapPoint point9 = new MapPoint(250.0D, 267.0D, "Deep Ocean Blue", 0, 1, 2);
      table.put(point9.label, point9);
      MapPoint point10 = new MapPoint(270.0D, 271.0D, "Indigo", 48, 49, 50);
      table.put(point10.label, point10);
      MapPoint point11 = new MapPoint(285.0D, 325.0D, "Purple", 51, 52, 53);
      table.put(point11.label, point11);
      MapPoint point12 = new MapPoint(325.0D, 339.0D, "Red", 33, 34, 35);
      table.put(point12.label, point12);
      MapPoint point13 = new MapPoint(340.0D, 359.0D, "Orange", 36, 37, 38);
      table.put(point13.label, point13);
      MapPoint point14 = new MapPoint(15.0D, 64.0D, "Yellow", 39, 40, 41);
      table.put(point14.label, point14);
      MapPoint point15 = new MapPoint(65.0D, 110.0D, "Green", 42, 43, 44);
      table.put(point15.label, point15);
      MapPoint point16 = new MapPoint(90.0D, 90.0D, "Blue", 45, 46, 47);
      table.put(point16.label, point16);
      // These two entries use 400 and 401 for both doubles, outside the 15 to 359 span of the
      // entries above.
      MapPoint point17 = new MapPoint(400.0D, 400.0D, "Moon Red", 27, 28, 29);
      table.put(point17.label, point17);
      MapPoint point18 = new MapPoint(401.0D, 401.0D, "Mood Blue", 30, 31, 32);
      table.put(point18.label, point18);
      return table;
  }
}
