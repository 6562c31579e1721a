package gamebai.ivg.com;

import vn.talribex.apps.ionline.board.CategoryActivity;

/** The category screen of lists (mode 1); it closes when the server finishes a choice. */
public class ListCategoryActivity extends CategoryActivity {
}
