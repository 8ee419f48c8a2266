/*
 * Constants for the table view UI: image names as plain strings, plus colors, margins, spacings
 * and minimum sizes grouped by screen area. As interface fields they are all public, static and
 * final. Each RGB, Dimension and Insets value is built once when the interface is initialized and
 * shared by every reader. Extending the model's IImageNames makes that interface's constants
 * reachable through this type as well.
 */
package de.evbenia.tableview.ui;

import de.evbenia.core.constants.RGB;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Insets;

/**
 * A constant declared here with the same name as one in the parent interface hides the parent's
 * value for code that reads it through this type.
 */
public interface IImageNames extends de.evbenia.model.ui.IImageNames {

	// ------------------------------------------------------------------------
	// TreeTable 
	// ------------------------------------------------------------------------
	
	String TABLE_HEADLINE_FILTERED_IMG = "table_headline_filtered";
	
	int SUBVIEW_MIN_HEIGHT = 250;
	int SUBVIEW_MIN_TABLE_HEIGHT = 100;
	
	// ------------------------------------------------------------------------
	// Table context menu
	// ------------------------------------------------------------------------
	
	String VIEW_CONTEXT_NEW_ICON_IMG = "new_sm";
	/**
	 * Most context-menu images come in pairs whose _DIMG name is the _IMG name plus "_i", as with
	 * "new_sm" and "new_sm_i". PASTE_COPY, FILTER_CLEAR, SUBVIEWS and SHOWFIELDS have no such
	 * partner.
	 */
	String VIEW_CONTEXT_NEW_ICON_DIMG = "new_sm_i";

	/**
	 * "delete_sm" also backs LINE_DELETE_ICON_IMG, COLUMN_DELETE_ICON_IMG,
	 * CONDITION_DELETE_ICON_IMG and FILTER_DELETE_ICON_IMG. Each is its own constant, so changing
	 * one leaves the other four on the old image.
	 */
	String VIEW_CONTEXT_DELETE_IMG = "delete_sm";
	String VIEW_CONTEXT_DELETE_DIMG = "delete_sm_i";
	
	String VIEW_CONTEXT_CUT_IMG = "cut";
	String VIEW_CONTEXT_CUT_DIMG = "cut_i";
	
	String VIEW_CONTEXT_COPY_IMG = "copy_sm";
	String VIEW_CONTEXT_COPY_DIMG = "copy_sm_i";
	
	String VIEW_CONTEXT_PASTE_LINK_IMG = "link";
	String VIEW_CONTEXT_PASTE_LINK_DIMG = "link_i";
	
	String VIEW_CONTEXT_PASTE_COPY_IMG = "copy_paste_element";
	
	String VIEW_CONTEXT_FILTER_IMG = "filter";
	String VIEW_CONTEXT_FILTER_DIMG = "filter_i";
	
	String VIEW_CONTEXT_FILTER_CLEAR_IMG = "filter_clear";
	
	String VIEW_CONTEXT_SUBVIEWS_IMG = "double_arrow_right";
	
	String VIEW_CONTEXT_SHOWFIELDS_IMG = "showFields_sm";
	
	String VIEW_CONTEXT_PROP_HISTORY_IMG="history_sm";
	String VIEW_CONTEXT_PROP_HISTORY_DIMG="history_sm_i";
	
	// ------------------------------------------------------------------------
	// Configuration Area 
	// ------------------------------------------------------------------------
	
	String LINE_DELETE_ICON_IMG = "delete_sm";
	String LINE_DESCRIPTION_IMG = "information-bubble_sm";
	/**
	 * LINE_VARIABLES_IMG and COLUMN_VARIABLES_IMG name the same image. So do the LINE_ and PROP_
	 * editable pairs and the LINE_ and PROP_ not-editable pairs.
	 */
	String LINE_VARIABLES_IMG = "line_variables_sm";
	String LINE_UPDATE_IMG = "update";
	String LINE_COLORS_IMG = "bg_color";
	String LINE_CONFIGDIALOG_IMG = "flip-columns";
	String LINE_NOT_EDITABLE_IMG = "not_editable_sm";
	String LINE_EDITABLE_IMG = "editable_sm";
	
	String COLUMN_INSERT_ICON_IMG = "insert_column";
	String COLUMN_DELETE_ICON_IMG = "delete_sm";
	String COLUMN_SET_EXPAND_COL_ICON_IMG = "set_expand_col_sm";
	String COLUMN_SUBVIEW_ICON_IMG = "subview_sm";
	String COLUMN_VARIABLES_IMG = "line_variables_sm";
	String COLUMN_MORE_IMG = "subview_tiny";
	
	/**
	 * The four alignment names cover the idle and selected states, each with and without hover.
	 */
	String ALIGN_IDLE_IMG  = "align_idle";
	String ALIGN_IDLE_HOVER_IMG  = "align_idle_hover";
	String ALIGN_SELECTED_IMG  = "align_selected";
	String ALIGN_SELECTED_HOVER_IMG = "align_selected_hover";
	
	String PROP_NOT_EDITABLE_IMG = "not_editable_sm";
	String PROP_EDITABLE_IMG = "editable_sm";
	
	/**
	 * Every nonzero channel is lower than in CONFIGAREA_BG (115, 128, 0): 88 against 115 and 98
	 * against 128, with blue 0 in both.
	 */
	RGB COLUMN_PER_TYPE_BG_COLOR = new RGB(88, 98, 0);
	
	// ------------------------------------------------------------------------
	// Sub view popup 
	// ------------------------------------------------------------------------
	
	String SUBVIEW_RENAME_ICON_IMG = "edit_sm";
	
	// ------------------------------------------------------------------------
	// Tree table tab, configuration area
	// ------------------------------------------------------------------------	
	
	RGB PREVIEW_COVER_COLOR = new RGB(234, 237, 233);
	int PREVIEW_COVER_ALPHA = 200;
	
	RGB CONFIGAREA_BG = new RGB(115, 128, 0); 
	RGB CONFIGAREA_LABEL_FG = new RGB(255, 255, 255); 
	int CONFIGAREA_H_MARGIN = 10; 
	int CONFIGAREA_H_SPACING = 3;
	int CONFIGAREA_V_SPACING = 3;
	
	/**
	 * A 32 by 32 Dimension. The filter edit icons further down use FILTER_EDIT_ICON_SIZE, 24 by
	 * 24.
	 */
	Dimension CONFIGAREA_ICON_SIZE = new Dimension(32, 32); 
	
	/**
	 * White (255, 255, 255) recurs in LINESAREA_BG, COLUMN_EDITOR_TEXT_BG_COLOR,
	 * VARIABLES_BG_COLOR, SUBVIEW_POPUP_TABLE_BG_COLOR and CONFIGAREA_LABEL_FG. Each is a separate
	 * RGB instance, so they can be changed one at a time.
	 */
	RGB LINESAREA_BG = new RGB(255, 255, 255); 
	int LINESAREA_LEFT_MARGIN = 10; 
	int LINESAREA_RIGHT_MARGIN = 10;
	int LINESAREA_HEIGHT_MARGIN = 20; 
	
	RGB LINE_BORDER_COLOR = new RGB(150, 150, 150);
	int LINE_BORDER_INSET = 2;

	
	RGB COLUMN_EDITOR_BG_COLOR = new RGB(179, 185, 155);
	RGB COLUMN_EDITOR_TEXT_BG_COLOR = new RGB(255, 255, 255);
	int COLUMN_EDITOR_MIN_WIDTH = 300; 
	int COLUMN_EDITOR_LEFT_MARGIN = 10;
	int COLUMN_EDITOR_RIGHT_MARGIN = 10; 
	int COLUMN_EDITOR_TOP_MARGIN = 10; 
	int COLUMN_EDITOR_ICON_SPACING = 15;
	int COLUMN_EDITOR_BOTTOM_HEIGHT = 10;
	int COLUMN_EDITOR_MIN_TEXT_HEIGHT = 40;
	
	// ------------------------------------------------------------------------
	// Line popup/rotation dialog
	// ------------------------------------------------------------------------
	
	// Pref. width of variables table 
	int VARIABLES_WIDTH = 500;
	
	RGB VARIABLES_BG_COLOR = new RGB(255,255,255);
	int VARIABLES_MARGIN = 10;
	int VARIABLES_PREF_TABLE_HEIGHT = 100;
	int VARIABLES_V_SPACE = 7;
	
	
	// ------------------------------------------------------------------------
	// Sub view popup 
	// ------------------------------------------------------------------------
	
	RGB SUBVIEW_POPUP_BG_COLOR = new RGB (236, 239, 234); 
	int SUBVIEW_POPUP_MIN_WIDTH = 300;
	int SUBVIEW_POPUP_MARGIN = 10;
	int SUBVIEW_POPUP_V_SPACE = 7;
	
	/**
	 * Holds the same value as HISTORY_LABEL_FG, (127, 129, 125), but as a separate constant;
	 * changing one does not move the other.
	 */
	RGB SUBVIEW_POPUP_LABEL_FG = new RGB(127, 129, 125);
	
	RGB SUBVIEW_POPUP_TABLE_BG_COLOR = new RGB(255, 255, 255);
	
	// ------------------------------------------------------------------------
	// Filter dialog
	// ------------------------------------------------------------------------
	
	RGB FILTER_SEL_DIALOG_BG_START_COLOR = new RGB(232, 236, 230);

	/**
	 * Pairs with the start color above; that start value, (232, 236, 230), is also used for
	 * FILTER_TITLE_BG_START_COLOR.
	 */
	RGB FILTER_SEL_DIALOG_BG_END_COLOR = new RGB(224, 228, 221);
	RGB FILTER_SEL_DIALOG_BORDER_COLOR = new RGB(193, 201, 187); 
	
	RGB FILTER_TITLE_BG_START_COLOR = new RGB(232, 236, 230);
	RGB FILTER_TITLE_BG_END_COLOR = new RGB(212, 216, 210);
	
	/**
	 * Same channels as FILTER_SEL_DIALOG_BORDER_COLOR, (193, 201, 187).
	 */
	RGB FILTER_EDIT_CONDITIONAREA_BG_COLOR = new RGB(193, 201, 187);
	int FILTER_EDIT_CONDITIONAREA_TOP_MARGIN = 5;
	int FILTER_EDIT_CONDITIONAREA_H_MARGIN = 5;
	int FILTER_EDIT_CONDITIONAREA_SPACING = 5;
	
	String CONDITION_DELETE_ICON_IMG = "delete_sm";
	String CONDITION_RESET_ICON_IMG = "refresh";
	Dimension FILTER_EDIT_ICON_SIZE = new Dimension(24, 24);
	
	/**
	 * The short gap is 3, and FILTER_EDIT_ICON_LONG_SPACING is 15, five times as wide.
	 */
	int FILTER_EDIT_ICON_SPACING = 3;
	int FILTER_EDIT_ICON_LONG_SPACING = 15;
	
	int FILTER_EXPLORER_MARGIN = 15; 
	int FILTER_EXPLORER_INITIAL_WIDTH = 200;
	
	String FILTER_NEW_FILTER_ICON_IMG = "filter_add";

	String FILTER_DELETE_ICON_IMG = "delete_sm";

	/**
	 * The save and save-as image names differ only by "_as".
	 */
	String FILTER_SAVE_ICON_IMG = "save_sm";

	String FILTER_SAVEAS_ICON_IMG = "save_as_sm";

	String FILTER_NEW_TYPEFILTER_ICON_IMG = "filter_add_sect_sm";
	
	// ------------------------------------------------------------------------
	// Multiple property change history 
	// ------------------------------------------------------------------------
	
	RGB HISTORY_LABEL_FG = new RGB(127, 129, 125); 
	
	/**
	 * A single value, 20, goes to the Insets constructor; how it spreads over the sides is up to
	 * Insets.
	 */
	Insets HISTORY_MARGINS = new Insets(20); 
	
	int HISTORY_MIN_WIDTH = 400; 
	int HISTORY_MIN_HEIGHT = 150; 
		
	// ------------------------------------------------------------------------
	// Multiple element creation
	// ------------------------------------------------------------------------

	RGB MULTIELEMENT_TYPEBAR_BG = new RGB(214, 221, 189);
	int MULTIELEMENT_TYPEBAR_MARGIN = 5; 
	int MULTIELEMENT_TYPEBAR_SPACING = 5; 
	int MULTIELEMENT_COUNT_MINWIDTH = 100;
}
