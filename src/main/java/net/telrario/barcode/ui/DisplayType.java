/*
 * Enumerates six display kinds; the constants carry no data or behavior.
 */
package net.telrario.barcode.ui;

public enum DisplayType {
  CodeScanHistory,
  CodeCreateHistory,
  CodeList,
  CodeCreate,
  Settings,
  OpenSource
}
