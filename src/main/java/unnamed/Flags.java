/*
 * Drives the game's front-end menus: one screen object holds the current menu index, builds each
 * menu's entries or text through the shared ListPanel, and repaints and handles keys for it.
 * setMenu is the hub: key handling calls it through selectItem and goBack, and loadResources calls
 * it to rebuild the stored menu after resources load. currentMenu is static, so the active menu
 * outlives any single instance and is reopened on reload. Each key press also feeds a six-key
 * rolling buffer checked against a fixed sequence, which sets a static flag on a match.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.KitesMIDlet;

public class Flags extends Screen {
  public Game game;
  /**
   * Static, so it keeps its value across instances; loadResources reopens this menu rather than
   * starting at 0.
   */
  public static int currentMenu;
  public int previousMenu;
  public GameCanvas canvas;
  public ListPanel menuController;
  public Image backgroundImage;
  public static boolean cheatActivated = false;
  /**
   * Fixed key sequence that recordCheatKey compares against the most recent six key presses.
   */
  public int[] cheatCode = { 10, 17, 19, 23, 25, 3 };
  /**
   * Rolling window of the last keys pressed, same length as cheatCode; starts as all zeros, so no
   * match is possible before six keys arrive.
   */
  public int[] cheatInput = new int[cheatCode.length];

  public Flags() {
    this.game = (Game) this.getData(); // referencia al Game
    state.frameDelay = 70L;
    state.paused = true;
    this.canvas = GameCanvas.instance;
    Game.menuSelection = 0;
    // Created here, but its groups are only allocated in loadResources, so setMenu must not run
    // before that.
    this.menuController = new ListPanel(this.game);
  }

  public void setMenu(int index, boolean reset) {
    // -1 requests a full restart: both menu indices become 0 and the group is reset regardless of
    // the caller's flag.
    if (index == -1) {
      index = this.previousMenu = Flags.currentMenu = 0;
      reset = true;
    }
    this.previousMenu = Flags.currentMenu;
    Flags.currentMenu = index;
    this.menuController.setVisibleRows(7);
    this.menuController.setMode(0);
    if (reset) {
      // Reset is skipped when reloading or returning to a menu, which keeps its previous
      // selection.
      this.menuController.groups[index].reset();
    }
    this.menuController.layoutArea(6);
    switch (index) {
      case 0:
        if (KitesMIDlet.showMoreGames) {
          // The optional entry 19 is paired with 0x0b, which matches the more-games prompt in case
          // 11; without the flag that entry and its target are left out.
          int[] titles = new int[] {14, 15, 16, 17, 18, 19, 20 };
          // Targets are paired with titles by position and use the same values as this switch's
          // case labels.
          int[] next = new int[] {0x07, 0x01, 0x02, 0x03, 0x08, 0x0b, 0x04 };
          int visible = titles.length;
          this.menuController.layoutArea(visible);
          this.menuController.setGroup(index, titles, next, -1, -1, visible, -1, -1, 0, -1);
          this.menuController.updateItems(index, titles, visible);
          this.canvas.playSound((byte) 0);
        } else {
          int[] titles = new int[] {14, 15, 16, 17, 18, 20 };
          int[] next = new int[] {0x07, 0x01, 0x02, 0x03, 0x08, 0x04 };
          int visible = titles.length;
          this.menuController.layoutArea(visible);
          this.menuController.setGroup(index, titles, next, -1, -1, visible, -1, -1, 0, -1);
          this.menuController.updateItems(index, titles, visible);
          this.canvas.playSound((byte) 0);
        }
      break;
      case 1:
        // Sound is stopped only when arriving from the main menu, where case 0 started it.
        if (previousMenu == 0) {
          this.canvas.stopSound();
        }
        // The first title is whatever soundLabel holds, so the row shows the current sound state;
        // selectItem swaps it between 10 and 11.
        int[] titles = new int[] { Game.soundLabel, 12 };
        int[] next = new int[] {0x1, 0x9 };
        int visible = titles.length;
        this.menuController.layoutArea(visible);
        this.menuController.setGroup(index, titles, next, -1, -1, visible, -1, 0, 0, 1);
        this.menuController.updateItems(index, titles, visible);
      break;
      case 2:
        this.canvas.stopSound();
        // Rows that fit in the panel after reserving two font heights, e.g. (200 - 2*16) / 20 = 8
        // rows handed to the text box.
        int menuSize = (this.menuController.area.height - (Game.fontHeight << 1))
            / Game.rowHeight;
        StringBuffer controlsText = new StringBuffer(String.valueOf(
            GameCanvas.strings.getString(0x1b)
            )).append("\n").append("\n").append(
                Game.mirrored ? 
                    GameCanvas.strings.getString(0x1d) :  
                    GameCanvas.strings.getString(0x1c));
        String controls = controlsText.toString();
        this.canvas.textBox.setText(controls, menuSize);
        this.menuController.setGroup(index, null, null, 0x10, -1, 0, -1, 0, -1, 1);
        break;
      case 3:
        this.canvas.stopSound();
        StringBuffer aboutText = new StringBuffer(String.valueOf(GameCanvas.strings.getString(0x1e)))
            .append("\n")
            .append("Romeo Offic Wars")
            .append("\n")
            .append(GameCanvas.strings.getString(0x1f)).append("1.0.0")
            .append("\n")
            .append(GameCanvas.strings.getString(0x20)).append("Example Studio")
            .append("\n")
            .append(GameCanvas.strings.getString(0x21))
            .append("\n")
            .append(GameCanvas.strings.getString(0x22));
        String about = aboutText.toString();

        int aboutSize = (this.menuController.area.height - (Game.fontHeight << 1))
            / Game.rowHeight;
        this.canvas.textBox.setText(about, aboutSize);
        this.menuController.setGroup(index, null, null, 0x11, -1, 0, -1, 0, -1, 1);
        break;
      case 4:
        this.canvas.stopSound();
        // exit confirmation
        GameCanvas.message.layout(this.canvas.font, GameCanvas.strings.getString(0x1a),
            Game.screenWidth);
        ListPanel.listHeight = GameCanvas.message.getHeight();
        // Subtraction binds tighter than the shift, so this halves the leftover height to centre
        // the message, e.g. (320 - 16 - 64) >> 1 = 120.
        ListPanel.listTop  = Game.screenHeight - Game.fontHeight - ListPanel.listHeight >> 1;
        this.menuController.setGroup(index, null, null, -1, -1, 0, -1, 0, 2, 3);
        break;
      case 5:
        this.canvas.stopSound();
        this.menuController.setGroup(index, null, null, 0x32, -1, 0, -1, 8, -1, 1);
        break;
      case 6:
        this.canvas.stopSound();
        this.menuController.setGroup(index, null, null, 0x35, -1, 0, -1, 8, -1, 1);
        // Menu 6 requests the player id and score board each time it opens.
        this.game.scoreClient.fetchPlayerId();
        this.game.scoreClient.fetchScoreBoard();
        break;
      case 7:
        this.canvas.stopSound();
        int[] titles3 = new int[] {
            21, 
            22 };
        int[] next3 = new int[] { -1, 0xA };
        int visible3 = titles3.length;
        this.menuController.layoutArea(visible3);
        this.menuController.setGroup(index, titles3, next3, -1, -1, visible3, -1, 0, 0, 1);
        this.menuController.updateItems(index, titles3, visible3);
      break;
      case 8:
        this.canvas.stopSound();
        int[] titles4 = new int[] {
            50, 
            53 };
        int[] next4 = new int[] { 0x05, 0x06 };
        // Scores are reloaded before the score menu is built so later screens draw current data.
        this.game.highScores.loadScores();
        visible3 = titles4.length;
        this.menuController.layoutArea(visible3);
        this.menuController.setGroup(index, titles4, next4, -1, -1, visible3, -1, 0, 0, 1);
        this.menuController.updateItems(index, titles4, visible3);
      break;
      case 9:
        GameCanvas.message.layout(this.canvas.font, GameCanvas.strings.getString(0xd),
                Game.screenWidth);
        ListPanel.listHeight = GameCanvas.message.getHeight();
        ListPanel.listTop = Game.screenHeight - Game.fontHeight - ListPanel.listHeight >> 1;
        this.menuController.setGroup(index, null, null, -1, 0, -1, 1, 1, 2, 3);
      break;
      case 10:
        this.canvas.stopSound();
            int[] titles5 = new int[] {
                135, 
                137, 
                136 };
            int[] next5 = new int[] { -1, -1, -1 };
        visible = titles5.length;
        this.menuController.layoutArea(visible);
        this.menuController.setGroup(index, titles5, next5, -1, -1, visible, -1, 7, 0, 1);
        this.menuController.updateItems(index, titles5, visible);
      break;
      case 11:
        // "More games" prompt
        this.canvas.stopSound();
        GameCanvas.message.layout(this.canvas.font, GameCanvas.strings.getString(0x2d),
            Game.screenWidth);
        int height = GameCanvas.message.getHeight();
        // Unlike cases 4 and 9, listHeight is not updated here; only listTop is computed from the
        // message height.
        ListPanel.listTop = Game.screenHeight - Game.fontHeight - height >> 1;
        this.menuController.setGroup(index, null, null, -1, -1, 0, -1, 0, 2, 3);
    }
    return;
  }

  public void releaseResources(boolean reloading) {
    if (!reloading) { 
      // The background reference is dropped only on a full release; a reload keeps it.
      if (this.backgroundImage != null)
        this.backgroundImage = null;
      }
    }

  /*
   * Initializes splash art and menu controller state during load.
   */
  public void loadResources(boolean reloading) {
  
    if (!reloading) {
      if (this.backgroundImage == null)
        this.backgroundImage = SpriteLoader.getImage(0x1005);
      // Cache is cleared after the background is fetched, then the large font frames are loaded
      // fresh.
      SpriteLoader.clearCache();
      if (GameCanvas.largeFontFrames != null)
      {
        GameCanvas.largeFontFrames = null;
      }
      GameCanvas.largeFontFrames = SpriteLoader.loadSprites(4097);
      // Groups must exist before setMenu indexes them on the next line.
      this.menuController.allocate(7, 12);
      this.setMenu(Flags.currentMenu, false);
      // Restores the saved selection after the menu is rebuilt, since setMenu lays out the group
      // again.
      this.menuController.groups[Flags.currentMenu].selected = Game.menuSelection;
    }
  }

  public void paint(Graphics graphics) {
    
    graphics.setColor(255, 255, 255);
    graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
    // Anchor 3 is HCENTER | VCENTER in MIDP, so the image is centred on the screen.
    graphics.drawImage(this.backgroundImage, Game.screenWidth >> 1,
        Game.screenHeight >> 1, 3);
    // Menus 5 and 6 are score screens drawn by highScores instead of the list panel.
    if (Flags.currentMenu != 5 && Flags.currentMenu != 6) {
      this.menuController.paintList(graphics, Flags.currentMenu);
    } else {
      this.game.highScores.drawHighScores(graphics, Flags.currentMenu);
    }
    return;
  }

  public void recordCheatKey(int key) {
    // Shifts the window left by one, dropping the oldest key, so the newest key lands in the last
    // slot.
    for (int i = 0; i < this.cheatCode.length - 1; i++) {
      this.cheatInput[i] = this.cheatInput[i + 1];
    }

    this.cheatInput[this.cheatCode.length - 1] = key;

    boolean success = true;
    // Every position must match; after exactly the six keys of cheatCode in order the flag is set,
    // and nothing here clears it again.
    for (int i = 0; i < this.cheatCode.length; i++) {
      if (this.cheatCode[i] != this.cheatInput[i]) {
        success = false;
      }
    }

    if (success) {
      java.lang.System.out.println("cheat activated");
      cheatActivated = true;
    }
  } 

  public void onKeyPressed(int key) {
    // Every key, including navigation keys, enters the cheat window before it is handled.
    this.recordCheatKey(key);
    switch (key) {
      case 1:
      case 18:
        // Menus 2 and 3 show text in the text box, so up and down keys scroll it instead of moving
        // a selection.
        if (currentMenu != 2 && currentMenu != 3) {
          this.menuController.selectPrev(currentMenu);
          return;
        } else {
          this.canvas.textBox.scroll(true);
          return;
        }
      case 2:
      case 5:
      case 20:
      case 22:
        // These keys only act on menu 5, where they flip gameType between 0 and 1; any other
        // gameType value is left unchanged.
        switch (currentMenu) {
          case 5:
            if (Game.gameType == 0) {
              Game.gameType = 1;
              return;
            }
            if (Game.gameType != 1)
              return;
            Game.gameType = 0;
            return;
          default:
            return;
        }
      case 6:
      case 24:
        if (currentMenu != 2 && currentMenu != 3) {
          this.menuController.selectNext(currentMenu);
          return;
        } else {
          this.canvas.textBox.scroll(false);
          return;
        }
      case 21:
        // The confirmation and prompt menus 9, 4 and 11 ignore key 21; key 27 below still selects
        // on them.
        if (currentMenu != 9 && currentMenu != 4
            && currentMenu != 11) {
          this.selectItem();
        }
        break;
      case 27:
        this.selectItem();
        break;
      case 0x1D:
        this.goBack();
        return;
      default:
        return;
    }
    return;
  }

  public void goBack() {
    // Goes back only if the current group stores a back target; otherwise the key does nothing.
    if (this.menuController.hasExtra(Flags.currentMenu)) {
      this.setMenu(this.menuController.getExtra(Flags.currentMenu), false);
    }
  }

  public void selectItem() {
    // cleared when the item starts a game, so no menu navigation follows
    boolean proceed = true;
    switch (currentMenu) {
      case 0:
        if (this.menuController.slots[this.menuController.groups[currentMenu].selected].itemId != -1) {
          int action = this.menuController.slots[this.menuController.groups[currentMenu].selected].itemId;
        }
      break;
      case 1:
        if ((this.menuController.slots[this.menuController.groups[currentMenu].selected].itemId != -1)
            && (this.menuController.slots[this.menuController.groups[currentMenu].selected].itemId != -2)) {
          // Turning sound off stops it; turning it on stops any current sound before playing sound
          // 1.
          switch (this.menuController.slots[this.menuController.groups[currentMenu].selected].itemId) {
            case 10:
              Game.soundLabel = 11;
              GameCanvas.soundOn = false;
              this.canvas.stopSound();
              break;
            case 11:
              Game.soundLabel = 10;
              GameCanvas.soundOn = true;
              this.canvas.stopSound();
              this.canvas.playSound((byte) 1);
              break;
          }
        }
      break;
          case 9:
      // The scores are cleared and then saved, so the empty table is stored as well as held in
      // memory.
      this.game.highScores.clearScores();
      this.game.highScores.saveScores();
      break;
    case 4:
      // exits the game
      GameCanvas.destroy();
      break;
    case 7:
            if ((this.menuController.slots[this.menuController.groups[currentMenu].selected].itemId != -1)
                    && (this.menuController.slots[this.menuController.groups[currentMenu].selected].itemId != -2) 
                    && (this.menuController.slots[this.menuController.groups[currentMenu].selected].itemId == 21)) {
              proceed = false;
              Game.gameType = 0;
              Game.mode = 1;
              Game.tileIndex = 1;
              Game.ticks = 0;
              Game.selectedItem = 2;
              // Difficulty is the selected row index cast to a byte, e.g. row 1 gives difficulty
              // 1.
              Game.difficulty = (byte)this.menuController.groups[currentMenu].selected;
              this.showScreen(2, true);
        }
          break;
    case 10:
      // Every row of menu 10 starts a game with gameType 1; the chosen row, 0 to 2, becomes the
      // difficulty.
      proceed = false;
      Game.gameType = 1;
      Game.mode = 1;
      Game.tileIndex = 1;
      Game.ticks = 0;
      Game.selectedItem = 2;
      Game.difficulty = (byte)this.menuController.groups[currentMenu].selected;
      this.showScreen(2, true);
      break;
    case 11:
      // More games: the link is opened from a separate thread
      new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            canvas.platformRequest(KitesMIDlet.moreGameUrl);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } ).start();
    break;
    }
    // proceed is false once a game starts, so the menu does not change afterwards; a new target
    // resets its group, staying on the same menu keeps its selection.
    if (proceed && this.menuController.hasOption(currentMenu)) {
      int nextMenu = this.menuController.getOption(currentMenu);
      boolean reset = false;
      if (nextMenu != currentMenu) {
        reset = true;
      }
      this.setMenu(nextMenu, reset);
    }
    return;
  }
}
