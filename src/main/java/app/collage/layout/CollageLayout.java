/*
 * Maps a collage template, chosen by an integer type from 0 to 8, onto views already inflated
 * inside a container, and works out where each image cell sits in that container. The constructor
 * looks up the cell views for the chosen type and up to four image views. computeRects is called
 * afterwards: it reads the container's current width and height and rebuilds cellRects from them.
 * Every rect is inset by collageSpace from the edges and from its neighbours, then shifted by mg.
 */
package app.collage.layout;

import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.developer.kok.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

public class CollageLayout {
	/**
	 * layoutType selects both which views the constructor collects and which geometry computeRects
	 * builds; a value outside 0–8 matches no case, so cells stays empty and cellRects is left as
	 * it was.
	 */
	public int layoutType = 0;
	/**
	 * Views are added in the order their ids are looked up; for some types this includes
	 * LinearLayout rows as well as frame cells, so its size need not equal the number of rects.
	 */
	public List<View> cells = new ArrayList<>();
	/**
	 * Entries follow the order each computeRects case adds them; for example, type 2 gives the
	 * tall left cell first, then the right top and right bottom cells.
	 */
	public List<RectF> cellRects = new ArrayList<>();  // Rect for each image cell
	/**
	 * Holds the image views found under imageView1 to imageView4, in that id order, leaving out
	 * any id the inflated layout lacks.
	 */
	public List<CollageImageView> imageViews = new ArrayList<>();
	public View container;

	/**
	 * The container must already hold the views of the template matching type, because every
	 * lookup is by id under container; an id that is not found yields null, and in cells that null
	 * is added as is, unlike image views, which are filtered.
	 */
	public CollageLayout(View container, int type) {
		this.container = container;
		this.layoutType = type;

		switch (layoutType) {
			// Case 0 collects six views, two LinearLayouts and four frames, while computeRects
			// builds four rects for this type.
			case 0:
				LinearLayout llt1 = container.findViewById(R.id.linearLayout1);
				cells.add(llt1);
				FrameLayout flt1 = this.container.findViewById(R.id.frameLayout1);
				cells.add(flt1);
				FrameLayout flt2 = this.container.findViewById(R.id.frameLayout2);
				cells.add(flt2);

				LinearLayout llt2 = this.container.findViewById(R.id.linearLayout2);
				cells.add(llt2);
				FrameLayout flt3 = this.container.findViewById(R.id.frameLayout3);
				cells.add(flt3);

				FrameLayout flt4 = this.container.findViewById(R.id.frameLayout4);
				cells.add(flt4);
				break;


			case 1:
				FrameLayout layout1 = container.findViewById(R.id.frameLayout1);
				cells.add(layout1);
				FrameLayout layout2 = this.container.findViewById(R.id.frameLayout2);
				cells.add(layout2);
				FrameLayout layout3 = this.container.findViewById(R.id.frameLayout3);
				cells.add(layout3);
				break;

			case 2:
				FrameLayout frame1 = container.findViewById(R.id.frameLayout1);
				cells.add(frame1);

				LinearLayout linearLayout = this.container.findViewById(R.id.linearLayout1);
				cells.add(linearLayout);
				FrameLayout frame2 = this.container.findViewById(R.id.frameLayout2);
				cells.add(frame2);
				FrameLayout frame3 = this.container.findViewById(R.id.frameLayout3);
				cells.add(frame3);
				break;

			case 3:
				FrameLayout column1 = container.findViewById(R.id.frameLayout1);
				cells.add(column1);
				FrameLayout column2 = this.container.findViewById(R.id.frameLayout2);
				cells.add(column2);
				FrameLayout column3 = this.container.findViewById(R.id.frameLayout3);
				cells.add(column3);
				break;

			case 4:
				// This case reassigns variables declared in earlier cases, which compiles because
				// locals declared in a case are scoped to the whole switch block.
				layout1 = container.findViewById(R.id.frameLayout1);
				cells.add(layout1);
				break;

			case 5:
				layout1 = container.findViewById(R.id.frameLayout1);
				cells.add(layout1);
				layout2 = this.container.findViewById(R.id.frameLayout2);
				cells.add(layout2);
				break;

			case 6:
				layout1 = container.findViewById(R.id.frameLayout1);
				cells.add(layout1);
				layout2 = this.container.findViewById(R.id.frameLayout2);
				cells.add(layout2);
				break;

			case 7:
				frame1 = container.findViewById(R.id.frameLayout1);
				cells.add(frame1);

				linearLayout = this.container.findViewById(R.id.linearLayout1);
				cells.add(linearLayout);
				frame2 = this.container.findViewById(R.id.frameLayout2);
				cells.add(frame2);
				frame3 = this.container.findViewById(R.id.frameLayout3);
				cells.add(frame3);
				break;

			case 8:
				linearLayout = container.findViewById(R.id.linearLayout1);
				cells.add(linearLayout);

				frame1 = this.container.findViewById(R.id.frameLayout1);
				cells.add(frame1);

				frame2 = this.container.findViewById(R.id.frameLayout2);
				cells.add(frame2);

				frame3 = this.container.findViewById(R.id.frameLayout3);
				cells.add(frame3);
				break;
		}


		// Each image id is probed on its own and nulls are skipped, so a template with fewer image
		// views simply gives a shorter list.
		CollageImageView imv1 = (CollageImageView) this.container.findViewById(R.id.imageView1);
		if (imv1 != null) imageViews.add(imv1);
		CollageImageView imv2 = (CollageImageView) this.container.findViewById(R.id.imageView2);
		if (imv2 != null) imageViews.add(imv2);
		CollageImageView imv3 = (CollageImageView) this.container.findViewById(R.id.imageView3);
		if (imv3 != null) imageViews.add(imv3);
		CollageImageView imv4 = (CollageImageView) this.container.findViewById(R.id.imageView4);
		if (imv4 != null) imageViews.add(imv4);
	}

	/**
	 * mg shifts every rect, and collageSpace is both the outer margin and the gap between cells.
	 * Width and height are read from the container at call time, so the call must come after
	 * Android has laid the container out; before that they are 0 and the computed cell sizes go
	 * negative for any positive collageSpace.
	 */
	public void computeRects(float mg, float collageSpace) {
		switch (layoutType) {
			case 0: {
				// Clearing at the start of each case keeps repeated calls from appending duplicate
				// rects.
				cellRects.clear();
				// Two columns share three gaps (left, middle, right): with width 1000 and
				// collageSpace 10, cellWidth = (1000 − 30) / 2 = 485, so with mg 0 the columns
				// span 10–495 and 505–990, leaving a 10-pixel edge on the right.
				float cellWidth = (container.getWidth() - 3 * collageSpace) / 2f;
				float cellHeight = (container.getHeight() - 3 * collageSpace) / 2f;

				RectF rect = new RectF();
				rect.left = mg + collageSpace;
				rect.top = mg + collageSpace;
				rect.right = mg + collageSpace + cellWidth;
				rect.bottom = mg + collageSpace + cellHeight;
				cellRects.add(rect);

				rect = new RectF();
				rect.left = mg + collageSpace + cellWidth + collageSpace;
				rect.top = mg + collageSpace;
				rect.right = mg + collageSpace + cellWidth + collageSpace + cellWidth;
				rect.bottom = mg + collageSpace + cellHeight;
				cellRects.add(rect);

				rect = new RectF();
				rect.left = mg + collageSpace;
				rect.top = mg + collageSpace + cellHeight + collageSpace;
				rect.right = mg + collageSpace + cellWidth;
				rect.bottom = mg + collageSpace + cellHeight + collageSpace + cellHeight;
				cellRects.add(rect);

				// The bottom-right cell combines the second column's x range with the second row's
				// y range; with height 800 and collageSpace 10 each row is 385 tall, so this cell
				// spans y 405–790.
				rect = new RectF();
				rect.left = mg + collageSpace + cellWidth + collageSpace;
				rect.top = mg + collageSpace + cellHeight + collageSpace;
				rect.right = mg + collageSpace + cellWidth + collageSpace + cellWidth;
				rect.bottom = mg + collageSpace + cellHeight + collageSpace + cellHeight;
				cellRects.add(rect);
				break;

			}

			case 1: {
				cellRects.clear();
				// collageSpace_mg is the offset of the first row or column. collageSpace1_mg is
				// the extra gap added once a cell has been passed, so the second row starts at
				// collageSpace1_mg + height. The other cases use the same naming.
				float collageSpace_mg = collageSpace + mg;
				float collageSpace1_mg = collageSpace * 2 + mg;
				// A single column only subtracts the left and right gaps, so each row is as wide
				// as the container minus 2 × collageSpace.
				float width = container.getWidth() - 2 * collageSpace;
				// Three rows need four gaps, so the last row keeps a margin at the bottom.
				float height = (container.getHeight() - 4 * collageSpace) / 3f;


				RectF rect = new RectF();
				rect.left = collageSpace_mg;
				rect.top = collageSpace_mg;
				rect.right = width + collageSpace_mg;
				rect.bottom = collageSpace_mg + height;
				cellRects.add(rect);

				rect = new RectF();
				rect.left = collageSpace_mg;
				rect.top = collageSpace1_mg + height;
				rect.right = width + collageSpace_mg;
				rect.bottom = collageSpace1_mg + height + height;
				cellRects.add(rect);

				rect = new RectF();
				rect.left = collageSpace_mg;
				// The third row starts after three gaps and two rows: with height 800 and
				// collageSpace 10 each row is (800 − 40) / 3 ≈ 253.3, so rows start at 10, 273.3
				// and 536.7 and the last ends at 790.
				rect.top = 2 * height + (mg + 3 * collageSpace);
				rect.right = width + collageSpace_mg;
				rect.bottom = 2 * height + (mg + 3 * collageSpace) + height;
				cellRects.add(rect);
				break;
			}

			case 2: {
				cellRects.clear();
				float collageSpace_mg = collageSpace + mg;
				float collageSpace1_mg = 2 * collageSpace + mg;
				float width = (container.getWidth() - 3 * collageSpace) / 2f;
				float height = (container.getHeight() - 3 * collageSpace) / 2f;

				RectF rect = new RectF();
				rect.left = collageSpace_mg;
				rect.top = collageSpace_mg;
				rect.right = collageSpace_mg + width;
				// The left cell spans both rows. Its bottom reduces to height − collageSpace + mg,
				// which is where the lower right cell ends: 2·collageSpace + mg + 2·(height −
				// 3·collageSpace)/2.
				rect.bottom = container.getHeight() - 2 * collageSpace + collageSpace_mg;
				cellRects.add(rect);

				rect = new RectF();
				rect.left = collageSpace1_mg + width;
				rect.top = collageSpace_mg;
				rect.right = collageSpace1_mg + width + width;
				rect.bottom = collageSpace_mg + height;
				cellRects.add(rect);

				rect = new RectF();
				rect.left = collageSpace1_mg + width;
				rect.top = collageSpace1_mg + height;
				rect.right = collageSpace1_mg + width + width;
				rect.bottom = collageSpace1_mg + height + height;
				cellRects.add(rect);
				break;
			}

			case 3: {
				cellRects.clear();
				float collageSpace_mg = collageSpace + mg;
				float collageSpace1_mg = 2 * collageSpace + mg;
				float collageSpace2_mg = 3 * collageSpace + mg;
				// Three columns need four gaps: with width 1000 and collageSpace 10 each column is
				// 320 wide, and the columns start at 10, 340 and 670, ending at 990.
				float width = (container.getWidth() - 4 * collageSpace) / 3f;
				float height = container.getHeight() - 2 * collageSpace;

				RectF rect = new RectF();
				rect.left = collageSpace_mg;
				rect.top = collageSpace_mg;
				rect.right = collageSpace_mg + width;
				rect.bottom = height + collageSpace_mg;
				cellRects.add(rect);

				rect = new RectF();
				rect.left = collageSpace1_mg + width;
				rect.top = collageSpace_mg;
				rect.right = collageSpace1_mg + width + width;
				rect.bottom = height + collageSpace_mg;
				cellRects.add(rect);

				rect = new RectF();
				// The third column starts after two columns and three gaps, 2·width +
				// 3·collageSpace + mg.
				rect.left = 2 * width + collageSpace2_mg;
				rect.top = collageSpace_mg;
				rect.right = 2 * width + collageSpace2_mg + width;
				rect.bottom = height + collageSpace_mg;
				cellRects.add(rect);
				break;
			}

			case 4: {
				cellRects.clear();
				float collageSpace_mg = collageSpace + mg;
				// One cell fills the container less a collageSpace border on every side.
				float width = container.getWidth() - 2 * collageSpace;
				float height = container.getHeight() - 2 * collageSpace;


				RectF rect = new RectF();
				rect.left = collageSpace_mg;
				rect.top = collageSpace_mg;
				rect.right = width + collageSpace_mg;
				rect.bottom = collageSpace_mg + height;
				cellRects.add(rect);
				break;
			}

			case 5: {
				cellRects.clear();
				float collageSpace_mg = collageSpace + mg;
				float collageSpace1_mg = collageSpace * 2 + mg;
				float width = container.getWidth() - collageSpace * 2;
				// Two full-width stacked rows: with height 800 and collageSpace 10 each row is 385
				// tall, starting at 10 and 405.
				float height = (container.getHeight() - collageSpace * 3) / 2f;

				RectF rect = new RectF();
				rect.left = collageSpace_mg;
				rect.top = collageSpace_mg;
				rect.right = width + collageSpace_mg;
				rect.bottom = collageSpace_mg + height;
				cellRects.add(rect);

				rect = new RectF();
				rect.left = collageSpace_mg;
				rect.top = collageSpace1_mg + height;
				rect.right = width + collageSpace_mg;
				rect.bottom = collageSpace1_mg + height + height;
				cellRects.add(rect);
				break;
			}

			case 6: {
				cellRects.clear();
				float collageSpace_mg = mg + collageSpace;
				float collageSpace1_mg = 2 * collageSpace + mg;
				// Two full-height columns side by side, using the same column arithmetic as case 0
				// but with a single row.
				float width = (container.getWidth() - 3 * collageSpace) / 2f;
				float height = container.getHeight() - 2 * collageSpace;

				RectF rect = new RectF();
				rect.left = collageSpace_mg;
				rect.top = collageSpace_mg;
				rect.right = collageSpace_mg + width;
				rect.bottom = height + collageSpace_mg;
				cellRects.add(rect);

				rect = new RectF();
				rect.left = collageSpace1_mg + width;
				rect.top = collageSpace_mg;
				rect.right = collageSpace1_mg + width + width;
				rect.bottom = height + collageSpace_mg;
				cellRects.add(rect);
				break;
			}

			case 7: { // top row: 1 cell, bottom row: 2 cells
				cellRects.clear();
				float collageSpace_mg = mg + collageSpace;
				float collageSpace1_mg = mg + 2 * collageSpace;
				// Here width is the raw container width, so the full-width top cell subtracts its
				// two edge gaps when setting its right edge, ending at width − collageSpace + mg.
				float width = container.getWidth();
				float height = (container.getHeight() - 3 * collageSpace) / 2f;

				RectF rect = new RectF();
				rect.left = collageSpace_mg;
				rect.top = collageSpace_mg;
				rect.right = width - 2 * collageSpace + collageSpace_mg;
				rect.bottom = collageSpace_mg + height;
				cellRects.add(rect);

				// The bottom cells split the width with three gaps as in case 0: width 1000 and
				// collageSpace 10 give 485 each, spanning 10–495 and 505–990.
				float widthEach = (width - 3 * collageSpace) / 2f;
				rect = new RectF();
				rect.left = collageSpace_mg;
				rect.top = collageSpace1_mg + height;
				rect.right = collageSpace_mg + widthEach;
				rect.bottom = collageSpace1_mg + height + height;
				cellRects.add(rect);

				rect = new RectF();
				rect.left = collageSpace1_mg + widthEach;
				rect.top = collageSpace1_mg + height;
				rect.right = collageSpace1_mg + widthEach + widthEach;
				rect.bottom = collageSpace1_mg + height + height;
				cellRects.add(rect);
				break;
			}

			case 8: { // top row: 2 cells, bottom row: 1 cell
				cellRects.clear();
				float collageSpace_mg = mg + collageSpace;
				float collageSpace1_mg = mg + 2 * collageSpace;
				float width = container.getWidth();
				float height = (container.getHeight() - 3 * collageSpace) / 2f;
				// Same row height and half-width split as case 7, but with the two half cells on
				// top and the full-width cell below.
				float widthEach = (width - 3 * collageSpace) / 2f;

				RectF rect = new RectF();
				rect.left = collageSpace_mg;
				rect.top = collageSpace_mg;
				rect.right = collageSpace_mg + widthEach;
				rect.bottom = collageSpace_mg + height;
				cellRects.add(rect);

				rect = new RectF();
				rect.left = collageSpace1_mg + widthEach;
				rect.top = collageSpace_mg;
				rect.right = collageSpace1_mg + widthEach + widthEach;
				rect.bottom = collageSpace_mg + height;
				cellRects.add(rect);

				rect = new RectF();
				rect.left = collageSpace_mg;
				rect.top = collageSpace1_mg + height;
				rect.right = width - 2 * collageSpace + collageSpace_mg;
				rect.bottom = collageSpace1_mg + height + height;
				cellRects.add(rect);
				break;
			}
		}

		for (int i = 0; i < imageViews.size(); i++) {
			if (i < cellRects.size()) {
				RectF rect = cellRects.get(i);
			}
		}
	}
}
