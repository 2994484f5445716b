/*
 * Holds a scrollable list of text rows for a fixed number of groups and paints it as a menu or as
 * a dialog. allocate builds the slot, group and on-screen row arrays, and most other methods index
 * those arrays without null checks, so it must run first. setGroup loads one group's string ids
 * into the slots, layoutArea sizes the centred panel, and updateItems places rows inside it.
 * selectNext and selectPrev then move a group's selection and slide the visibleIndex window, which
 * paintList and paintGroup read to draw only the rows in view. All groups share the same slots, so
 * loading one group replaces the rows of any other.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ListPanel {
	
	/**
	 * One list row: a string id in itemId, an optional per-row option, and the pixel position
	 * given by updateItems. An itemId of -1 marks an empty slot and ends the painted run.
	 */
	public class Slot {
		public String text;
		public int spare;
		public int itemId;
		public int option;
		public int extra;
		public int posX;
		public int posY;

		Slot() {
			this.text = null;
			this.reset();
		}

		public void reset() {
			if (this.text != null) {
				this.text = null;
			}
			this.spare = 0;
			this.itemId = -1;
			this.option = -1;
			this.extra = -1;
			this.posX = 0;
			this.posY = 0;
		}
	}
	
	/**
	 * Per-group state: the selected row index, the number of rows, default option and extra values
	 * used when a row has none, and string ids for the title, subtitle and the two soft-key
	 * labels, each -1 when unset.
	 */
	public class Group {
		public String name;
		public int selected;
		public int count;
		public int option;
		public int extra;
		public int titleId;
		public int spareA;
		public int subtitleId;
		public int spareB;
		public int rightLabelId;
		public int leftLabelId;

		Group() {
			this.reset();
		}

		public void reset() {
			this.name = null;
			this.selected = 0;
			this.count = 0;
			this.option = -1;
			this.extra = -1;
			this.titleId = -1;
			this.spareA = 0;
			this.subtitleId = -1;
			this.spareB = 0;
			this.rightLabelId = -1;
			this.leftLabelId = -1;
		}
	}
	
	public Slot[] slots;
	public Group[] groups;
	public int visibleRows;
	/**
	 * Maps each on-screen row to a slot index, with -1 for an empty row; slotPositions is indexed
	 * by on-screen row, not by slot.
	 */
	public int[] visibleIndex;
	public Point[] slotPositions;
	public int mode;
	public int slotCount;
	public int groupCount;
	public int itemCount;
	public Rect area;
	public Game game;
	/**
	 * Right shift applied to the row height to get the gap between rows: with 2 the gap is a
	 * quarter row, with 1 a half row.
	 */
	public int fontShift;
	public GameCanvas canvas;
	public static int listTop;
	public static int listHeight;
	public Image selectionBar;
	public Image unavailableMark;
	/**
	 * Static and recomputed by every constructor as a fiftieth of the screen width, so it is
	 * shared by all instances.
	 */
	public static int margin;
	
	public ListPanel(Game game) {
		this.canvas = GameCanvas.instance;
		this.game = game;
		this.slots = null;
		this.groups = null;
		this.visibleIndex = null;
		this.slotPositions = null;
		this.mode = 0;
		this.visibleRows = 7;
		
		// A new object has both image fields null, so these checks always pass and both images are
		// fetched.
		if (this.selectionBar == null) {
			this.selectionBar = SpriteLoader.getImage(4102);
		}
		
		if (this.unavailableMark == null) {
			this.unavailableMark = SpriteLoader.getImage(4100);
		}
		
		if (Game.screenHeight > 220) {
			this.fontShift = 1;
		} else {
			this.fontShift = 2;
		}
		
		// The arrays are still null here, so this only zeroes itemCount.
		this.reset();
		margin = (Game.screenWidth / 50);
	}

	/**
	 * Drops every array so allocate can rebuild them; after this, only reset and allocate can run
	 * without hitting null arrays.
	 */
	public void destroy() {
		if (this.visibleIndex != null) {
			this.visibleIndex = null;
		}
		
		if (this.slotPositions != null) {
			for (int i = this.visibleRows - 1; i >= 0; i = i - 1) {
				this.slotPositions[i] = null;
			}
			this.slotPositions = null;
		}
		
		if (this.slots != null) {
			for (int i = this.slotCount - 1; i >= 0; i = i - 1) {
				if (this.slots[i] != null) {
					this.slots[i] = null;
				}
			}
			this.slots = null;
		}

		if (this.groups != null) {
			for (int i = this.groupCount - 1; i >= 0; i = i - 1) {
				if (this.groups[i] != null) {
					this.groups[i] = null;
				}
			}
			this.groups = null;
		}
	}	

	/**
	 * Empties the view and returns every slot and group to its defaults, including each group's
	 * selection, while keeping the arrays.
	 */
	public void reset() {
		if (this.visibleIndex != null) {
			this.clearVisible();
		}
		
		this.itemCount = 0;

		if (this.slots != null) {
			for (int i = this.slotCount - 1; i >= 0; i = i - 1) {
				this.slots[i].reset();
			}
		}

		if (this.groups != null) {
			for (int i = this.groupCount - 1; i >= 0; i = i - 1) {
				this.groups[i].reset();
			}
		}
	}

	/**
	 * Marks every on-screen row empty; needs the arrays from allocate.
	 */
	public void clearVisible() {
		for (int i = this.visibleRows - 1; i >= 0; i = i - 1) {
			this.visibleIndex[i] = -1;
			this.slotPositions[i].set(-1, -1);
		}
		this.itemCount = 0;
	}

	/**
	 * Shows slots from the top, one per row, as far as both visibleRows and slotCount allow; rows
	 * past slotCount keep their old value. With 7 rows and 4 slots, rows 0 to 3 get 0 to 3.
	 */
	public void fillVisible() {
		for (int i = 0; i < this.visibleRows && i < this.slotCount; i++) {
			this.visibleIndex[i] = i;
		}
	}

	/**
	 * Sizes a full-width panel for rowCount rows, capped at visibleRows, and centres it
	 * vertically. With fontHeight 15 and fontShift 2: height 16, rowPad 4, offset 28. For 5 rows,
	 * area.height = 16 + 80 + 16 = 112; on a 208-pixel screen the limit is 180, so it stays 112
	 * and y = (208 - 112) / 2 = 48.
	 */
	public void layoutArea(int rowCount) {
		this.area.reset();
		
		if (rowCount > this.visibleRows) {
			rowCount = this.visibleRows;
		}
		
		// Rounds the font height up to an even number.
		int height = (Game.fontHeight % 2 != 0 ? Game.fontHeight + 1 : Game.fontHeight);
		int rowPad = height >> this.fontShift;
		// Space kept free above and below the panel: twice the font height rounded down to even.
		int offset = (Game.fontHeight % 2 != 0 ? Game.fontHeight - 1 : Game.fontHeight) * 2;

		if (offset % 2 != 0) {
			offset--;
		}
		
		this.area.x = 0;
		this.area.width = Game.screenWidth;
		this.area.height = height + rowCount * height + (rowCount - 1) * rowPad;
		
		if (this.area.height > Game.screenHeight - offset) {
			this.area.height = (Game.screenHeight - offset);
		}
		
		// Keeping the height even lets the centring below split the leftover evenly on an even
		// screen height.
		if (this.area.height % 2 != 0) {
			this.area.height--;
		}
		
		this.area.y = (Game.screenHeight - this.area.height) >> 1;
	}
	
	/**
	 * Puts the window back on the first slots and, in mode 0, gives screen positions to a group's
	 * first rows. count is the group's total; only its first count entries, capped at visibleRows,
	 * are scanned for -1 markers. Each marker is subtracted from both the group count and the rows
	 * placed. Example: count 9, visibleRows 7, two -1 entries among the first 7: the group count
	 * becomes 7 and 5 rows are placed.
	 */
	public void updateItems(int groupIndex, int[] indices, int count) {
		this.fillVisible();
		this.groups[groupIndex].count = count;
		
		if (count > this.visibleRows) {
			count = this.visibleRows;
		}
		
		// Nothing is placed unless the group index is valid and the capped count is positive and
		// fits in the slots.
		if (groupIndex >= 0 && groupIndex < this.groupCount && count > 0 && count <= this.slotCount) {
			int itemHeight = Game.fontHeight;
			if (itemHeight % 2 != 0) {
				itemHeight += 1;
			}
			
			// The same gap between rows as layoutArea uses.
			int rowPad = itemHeight >> this.fontShift;
			int arrowHeight = -1;
			int paddingWidth = -1;
			int filtered = 0;
			
			// Count the entries marked -1; they are not shown.
			if (indices != null) {
				for (int i = 0; i < count; i++) {
					if (indices[i] == -1) {
						filtered++;
					}
				}
			}

			int visibleCount = count - filtered;
			this.groups[groupIndex].count -= filtered;
			
			switch (this.mode) {
				    case 0:
				        this.itemCount = visibleCount;
				        // Rows start a tenth of the screen width right of the panel's left edge
				        // and a quarter row below its top. Each next row is lower by the row
				        // height plus the gap: with area.y 48, itemHeight 16 and rowPad 4, rows
				        // sit at 52, 72 and 92.
				        int x = (Game.screenWidth / 10) + this.area.x;
				        int y = (itemHeight >> 2) + this.area.y;

				        for(int j = 0; j < visibleCount; ++j) {
				           this.slots[j].posX = x;
				           this.slots[j].posY = y;
				           // The painters read positions from slotPositions by on-screen row.
				           this.slotPositions[j].x = this.slots[j].posX;
				           this.slotPositions[j].y = this.slots[j].posY;
				           y += itemHeight + rowPad;
				        }
				        break;
				    default:
				        break;
				}
		}	
	}
	
	/**
	 * Clears the view and all slots, then loads one group. Each non -1 entry among the first
	 * itemCount of indices fills the next slot, taking its option from options at the same source
	 * index. Skipped -1 entries are counted, so the group count ends as itemCount minus the skips.
	 * A null indices array marks every slot -2 and leaves the group empty. indices must hold at
	 * least itemCount entries.
	 */
	public void setGroup(int group, int[] indices, int[] options, int title, int description, int itemCount, int defaultOption, int defaultExtra, int leftLabel, int rightLabel) {
		if (group >= 0 && group < this.groupCount) {
			this.clearVisible();

			for (int i = 0; i < this.slotCount; i++) {
				this.slots[i].reset();
			}

			this.groups[group].titleId = title;
			this.groups[group].subtitleId = description;
			this.groups[group].leftLabelId = leftLabel;
			this.groups[group].rightLabelId = rightLabel;

			// The selection is kept between calls unless it falls outside the new item count.
			if (this.groups[group].selected < 0 || this.groups[group].selected >= itemCount) {
				this.groups[group].selected = 0;
			}


			int filter = 0;

			if (indices != null) {
				for (int slot = 0, index = 0; index < itemCount; index++) {
					if (indices[index] != -1) {
						this.slots[slot].itemId = indices[index];

						if (options != null && index < options.length) {
							this.slots[slot].option = options[index];
						}

						// Once the slots run out, each further item overwrites the last slot, so
						// only the final one stays there.
						if (++slot >= this.slots.length) {
							slot = this.slots.length - 1;
						}
					} else {
						filter++;
					}
				}
			} else {
				for (int i = this.slotCount - 1; i >= 0; i--) {
					// The painters treat slot 0 holding -2 with no text as an empty list.
					this.slots[i].itemId = -2;
				}
			}

			if (indices != null) {
				this.groups[group].count = itemCount - filter;
			} else {
				this.groups[group].count = 0;
			}

			this.groups[group].option = defaultOption;
			this.groups[group].extra = defaultExtra;
		}
	}

	/**
	 * Moves the selection down one and wraps to 0 after the last item. When the selection passes
	 * the bottom shown row, the window is rebuilt with the selection on that row. With itemCount 7
	 * and count 10, a move from 6 to 7 gives first = 7 - 6 = 1, so the rows show 1 to 7.
	 */
	public void selectNext(int group) {
		// Group 1 ignores navigation while highScores reports no scores.
		if (group == 1 && !this.game.highScores.hasScores()) {
			return;
		}
		
		switch (this.mode) {
			    case 0:
			        if (this.groups[group].selected < this.groups[group].count - 1) {
			           this.groups[group].selected++;
			           if (this.groups[group].selected > this.visibleIndex[this.itemCount - 1]) {
			              int first = this.groups[group].selected - (this.itemCount - 1);

			              for(int k = 0; k < this.visibleRows; ++k) {
			                 if (first + k < this.groups[group].count) {
			                    this.visibleIndex[k] = first + k;
			                 } else {
			                    this.visibleIndex[k] = -1;
			                 }
			              }

			              return;
			           }
			        } else {
			           // After wrapping, the window returns to the top only when the group has
			           // items.
			           this.groups[group].selected = 0;
			           if (this.groups[group].count > 0) {
			              this.fillVisible();
			           }
			        }
			        break;
			    default:
			        break;
				}
	}
	
	/**
	 * Moves the selection up one. Scrolling above the top row puts the selection on the top row.
	 * From 0 it wraps to the last item when the group has more than one. The wrap fills the
	 * itemCount rows backwards: with count 10 and itemCount 7, rows 6 down to 0 receive 9 down to
	 * 3.
	 */
	public void selectPrev(int group) {
		if (group == 1 && !this.game.highScores.hasScores()) {
			return;
		}
		
		switch (this.mode) {			  
				case 0:
				    if (this.groups[group].selected > 0) {
				       --this.groups[group].selected;
				       if (this.groups[group].selected < this.visibleIndex[0]) {
				          int first = this.groups[group].selected;
				          for(int k = 0; k < this.visibleRows; ++k) {
				             if (first + k < this.groups[group].count) {
				                this.visibleIndex[k] = first + k;
				             } else {
				                this.visibleIndex[k] = -1;
				             }
				          }
				       }
				    } else if (this.groups[group].count > 1) {
				       this.groups[group].selected = this.groups[group].count - 1;
				       // The window is rebuilt only when the last item lies beyond the first page.
				       if (this.groups[group].selected > this.itemCount - 1) {
				          int first = this.groups[group].selected;

				          for(int k = this.itemCount - 1; k >= 0; --k) {
				             this.visibleIndex[k] = first--;
				          }
				       }
				    }
				break;
				default:
				    break;
				}
	}

	/**
	 * True when the selected row has its own option or the group has a default. The slot is
	 * indexed by the selection, so the selection must be below slotCount.
	 */
	public boolean hasOption(int group) {
		return this.slots[this.groups[group].selected].option != -1 || this.groups[group].option != -1;
	}

	public boolean hasExtra(int group) {
		return this.groups[group].extra != -1;
	}

	/**
	 * The row's own option wins over the group default, and -1 means neither is set.
	 */
	public int getOption(int group) {
		if (this.slots[this.groups[group].selected].option != -1) {
			return this.slots[this.groups[group].selected].option;
		}
		
		if (this.groups[group].option != -1) {
			return this.groups[group].option;
		}
		
		return -1;
	}

	/**
	 * The group's extra is already -1 when unset, so both paths give the field's value.
	 */
	public int getExtra(int group) {
		if (this.groups[group].extra != -1) {
			return this.groups[group].extra;
		}		
		
		return -1;
	}

	/**
	 * Draws a group as a dialog. Group 2 gets a full-screen fill, an optional title and the canvas
	 * text box. Groups 1 and 3 get a frame with the canvas message at listTop. Any other group
	 * gets a rounded panel with a shadow 4 pixels off, and each shown row centred across the
	 * screen, with paintBox behind the selected row. Soft-key labels are drawn after that in every
	 * case.
	 */
	public void paintGroup(Graphics graphics, int group) {
		if (group != -1) {
			if (group == 2) {
				if (this.groups[group].titleId != -1) {
					graphics.setColor(267843575);
					BaseScreen.fillRect(graphics, 0, 0, Game.screenWidth, Game.screenHeight);
					this.canvas.font.setFrames(GameCanvas.largeFontFrames);
					this.canvas.font.drawString(graphics, GameCanvas.strings.getString(this.groups[group].titleId), this.area.x + this.canvas.textBox.margin, this.area.y - 2, Graphics.TOP | Graphics.LEFT);
				}
				this.canvas.textBox.paintCentered(graphics, this.area.y + (Game.fontHeight << 1), true);
				graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
			} else if (group != 1 && group != 3) {
				this.canvas.font.setFrames(GameCanvas.fontFrames);
				this.canvas.font.getHeight();

				graphics.setColor(0xFF000000);
				BaseScreen.fillRoundRect(graphics,
									   this.area.x + margin + 4, 
									   this.area.y - (margin * 2) + 4, 
									   this.area.width - (margin * 2), 
									   this.area.height + (margin), 
									   25, 
									   25);
				
				graphics.setColor(Game.frameColor);
				
				graphics.setColor(0xFFF6F7F7);
				BaseScreen.fillRoundRect(graphics,
									   this.area.x + margin, 
									   this.area.y - (margin * 2), 
									   this.area.width - (margin * 2), 
									   this.area.height + (margin), 
									   25, 
									   25);
				
				graphics.setColor(0xFF000000);
				BaseScreen.drawRoundRect(graphics,
									   this.area.x + margin, 
									   this.area.y - (margin * 2), 
									   this.area.width - (margin * 2), 
									   this.area.height + (margin), 
									   25, 
									   25);

				// Publishes the selected index to GameScreen.loadStep.
				GameScreen.loadStep = this.groups[group].selected;
				
				int count = this.itemCount;
				int space = 0;

				// Slot 0 holding -2 with no text means an empty list, so no rows are drawn.
				if (this.slots[0].itemId == -2 && this.slots[0].text == null) {
					count = 0;
				}

				// Stops at the first empty on-screen row or at a slot holding -1. i picks the slot
				// through visibleIndex, and i2, which advances with it, picks the drawn position.
				for (int i = 0, i2 = 0; i < count && this.visibleIndex[i] != -1
						&& this.slots[this.visibleIndex[i]].itemId != -1; i++, i2++) {
					int index = this.visibleIndex[i];
					int anchor = Graphics.TOP | Graphics.HCENTER; //17
					boolean highlightColor = false;
					this.canvas.font.setFrames(GameCanvas.largeFontFrames);

					if (!highlightColor && !(this.slots[index].itemId == -2 && this.slots[index].text == null) && this.slots[index].itemId != -1 && this.slots[index].itemId != -2) {
						if (this.groups[group].selected == index) {
							final byte arrowWidth = Game.fontHeight;
							// The highlight spans the panel's inner width and starts 2 pixels
							// above the text.
							this.paintBox(graphics, this.area.x + margin, this.slotPositions[i2].y - 2, this.area.width - (margin * 2), Game.fontHeight);
						}
						String str = GameCanvas.strings.getString(this.slots[index].itemId);
						
						this.canvas.font.drawString(graphics, str, Game.screenWidth >> 1, this.slotPositions[i2].y, anchor);
					}
				}
			} else {
				final int width = Game.screenWidth - (margin * 2);
				final int height = listHeight + (margin * 2);
				this.game.drawFrame(graphics, margin, listTop - margin - 2, width, height, Game.frameColor);
				this.canvas.font.setFrames(GameCanvas.largeFontFrames);
				GameCanvas.message.draw(graphics, margin, listTop, Graphics.TOP | Graphics.HCENTER);
			}
			
			if (group == 2) {
				this.game.drawLabels(this.groups[group].leftLabelId, this.groups[group].rightLabelId, graphics,
						false);
			} else {
				this.game.drawLabels(this.groups[group].leftLabelId, this.groups[group].rightLabelId, graphics,
						true);
			}
		}
	}
	
	/**
	 * Draws a highlight bar as a black shadow 2 pixels lower, then the filled bar, then a black
	 * outline.
	 */
	public void paintBox(Graphics g, int x, int y, int width, int height) {
		g.setColor(0);
		BaseScreen.fillRect(g, x, y + 2, width, height);
		
		g.setColor(Game.textColor);
		g.setColor(255694570);
		BaseScreen.fillRect(g, x, y, width, height);
		
		g.setColor(0);
		BaseScreen.drawRect(g, x, y, width, height);
	}	
	
	/**
	 * Draws a group as a menu. Groups 4, 9 and 11 clear the screen and show the canvas message.
	 * Groups 2 and 3 show a full-screen page with a title and the text box. Any other group draws
	 * each shown row left-aligned at its stored position. The selected row gets the selection bar
	 * image above and below it. In group 1, row 1 is marked and struck through while there are no
	 * high scores.
	 */
	public void paintList(Graphics graphics, int group) {
		if (group != -1) {
			if (group != 2 && group != 3) {
				if (group == 4 || group == 9 || group == 11) {
					graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
					graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
					this.canvas.font.setFrames(GameCanvas.largeFontFrames);
					GameCanvas.message.draw(graphics, 0, listTop, Graphics.TOP | Graphics.HCENTER);
				} else {
					// Publishes the selection to Game.menuSelection.
					Game.menuSelection = this.groups[group].selected;
					int count = this.itemCount;
					int space = 0;

					if (this.slots[0].itemId == -2 && this.slots[0].text == null) {
						count = 0;
					}

					for (int i = 0, i2 = 0; i < count && this.visibleIndex[i] != -1
							&& this.slots[this.visibleIndex[i]].itemId != -1; i++, i2++) {
						int index = this.visibleIndex[i];
						int anchor = Graphics.TOP | Graphics.LEFT; //20
						boolean highlightColor = false;
						this.canvas.font.setFrames(GameCanvas.largeFontFrames);
						
						if (!highlightColor && !(this.slots[index].itemId == -2 && this.slots[index].text == null) && this.slots[index].itemId != -1 && this.slots[index].itemId != -2) {
							String str = GameCanvas.strings.getString(this.slots[index].itemId);
							
							this.canvas.font.drawString(graphics, str,
									this.slotPositions[i2].x, this.slotPositions[i2].y, anchor);

							if (this.groups[group].selected == index) {
								// The bars sit a quarter font height beyond the top and bottom of
								// the text.
								int arrowShift = (Game.fontHeight >> 2);
								
								graphics.drawImage(this.selectionBar, 0,
										this.slotPositions[i2].y - arrowShift, Graphics.TOP | Graphics.LEFT); //20
								graphics.drawImage(this.selectionBar, 0,
										this.slotPositions[i2].y + Game.fontHeight + (arrowShift) - 2, Graphics.TOP | Graphics.LEFT); //20
							}

							if (group == 1 && index == 1 && !this.game.highScores.hasScores()) {
								graphics.drawImage(unavailableMark, this.slotPositions[i2].x,
										this.slotPositions[i2].y, Graphics.TOP | Graphics.RIGHT); //24

								graphics.setColor(-9496821);
	
								// A 1-pixel line at half the font height, as wide as the text,
								// strikes the row through.
								BaseScreen.drawRect(graphics, this.slotPositions[i2].x,
										this.slotPositions[i2].y + (Game.fontHeight >> 1) - 2,
										this.canvas.font.stringWidth(str), 1);
							}
						}
					}
				}
			} else {
				graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
				graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
				
				if (this.groups[group].titleId != -1) {
					this.canvas.font.setFrames(GameCanvas.largeFontFrames);
					this.canvas.font.drawString(graphics, GameCanvas.strings.getString(this.groups[group].titleId), this.area.x + this.canvas.textBox.margin, this.area.y - 2, Graphics.TOP | Graphics.LEFT);
				}

				this.canvas.textBox.paintCentered(graphics, this.area.y + (Game.fontHeight << 1), true);
				graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
			}

			this.game.drawLabels(this.groups[group].leftLabelId, this.groups[group].rightLabelId, graphics, false);
		}
	}
	
	/**
	 * Values above 7, the size of the row arrays made by allocate, are ignored. allocate sets the
	 * value back to 7, so call this after it.
	 */
	public void setVisibleRows(int count) {
		if (count <= 7) {
			this.visibleRows = count;
		}
	}

	/**
	 * Only modes 0 and 1 are kept; layout and selection moves act only in mode 0.
	 */
	public void setMode(int mode) {
		if (mode < 2 && mode >= 0) {
			this.mode = mode;
		}
	}
	
	/**
	 * Rebuilds every array for the given counts and ends with reset, so every slot and group
	 * starts at its defaults. A zero count for either leaves the old arrays in place.
	 */
	public void allocate(int slotCount, int groupCount) {
		if (slotCount != 0 && groupCount != 0) {
			this.destroy();
			this.area = new Rect();
			this.visibleRows = 7;
			this.visibleIndex = new int[this.visibleRows];
			this.slotPositions = new Point[this.visibleRows];
			
			for (int i = this.visibleRows - 1; i >= 0; i = i - 1) {
				this.slotPositions[i] = new Point();
			}
			
			this.slotCount = slotCount;
			this.slots = new Slot[slotCount];
			
			for (int i = slotCount - 1; i >= 0; i = i - 1) {
				this.slots[i] = new Slot();
			}
			
			this.groupCount = groupCount;
			this.groups = new Group[groupCount];
			
			for (int i = groupCount - 1; i >= 0; i = i - 1) {
				this.groups[i] = new Group();
			}

			this.reset();
		}
	}
}
