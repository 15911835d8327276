/*
 * Runs a side-scrolling phone game in which the player walks right and jumps to collect liked
 * gifts and dodge disliked ones before a countdown ends. It also shows menus, help pages, a local
 * top-five table and online score fetch and submit forms. A Timer task fires every 50 ms and picks
 * what to tick from the shared state byte: 10 ticks the game canvas, 15 the submit form, 16 the
 * hall-of-fame form, and every other value ticks the menu canvas. All canvases and forms read and
 * write this outer object's fields, so a screen change means setting state and calling
 * display.setCurrent. Key handlers mostly only set flags such as selectPending or walkState, which
 * the next tick or paint acts on.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class ValentinesDayInParis_N40 extends MIDlet{

Display display;

/**
 * Draws every screen except gameplay; its paint switches on state and its tick turns pending
 * selections into state changes.
 */
TickCanvas menuCanvas;
/**
 * Draws and runs gameplay; it is ticked only while state is 10.
 */
TickCanvas gameCanvas;
/**
 * Created by NameEntryForm when the player chose to submit; the timer ticks it only while state is
 * 15.
 */
SubmitScoreForm submitForm;
/**
 * Rebuilt on each Hall of Fame visit; the timer polls it only while state is 16.
 */
HallOfFameForm hallForm;

/**
 * Counts game frames, capped at 2 by the game paint, and reset to 0 whenever play is left for a
 * menu.
 */
public int introTicks;
/**
 * Toggled by the right softkey or 3 on the game canvas; while true the game paint draws only the
 * PAUSED banner and no gift sound or intro tune starts.
 */
public boolean paused;
/**
 * True when the player pressed Yes on the submit prompt (state 14); NameEntryForm then opens the
 * submit form after saving the name.
 */
public boolean submitWanted;
/**
 * Holds the top-score table as one delimited string, in the layout that parseSettings reads and
 * NameEntryForm writes.
 */
String settingsString;
String swapName;

/**
 * Last name typed in NameEntryForm, also sent with a score submission.
 */
String playerName;
/**
 * Six slots, but only the first five are shown; slot 5 is a scratch slot for the newest result
 * before sortScores ranks it.
 */
String [] playerNames = new String [] {"Ashby","Marlow","Quill","Brandt ","Corwin","Dale"};

/**
 * Kept parallel to playerNames, index for index, by parseSettings and sortScores.
 */
int [] playerScores = new int [] {0,0,0,0,0,0};

/**
 * Temporaries for sortScores; swapCount tells it a pass made no swap, so the array is already
 * ordered.
 */
public int swapScore;
public int swapCount;
public NameEntryForm nameForm;
public TextField nameField;



/**
 * Shared read buffer for loadSound; a tune longer than 200 bytes cannot be read into it.
 */
byte[] soundBuffer=new byte[200];
/**
 * Index f holds the tune loaded from soundFiles[f]; entries stay null until loadSounds runs at the
 * end of the loading bar.
 */
Sound[] sounds=new Sound[4];
String[] soundFiles={"/intro.ott","/gift.ott","/cakehit.ott","/over.ott"};
/**
 * Set to 1 by FIRE, the left softkey or 1; the menu tick acts on it only once menuPhase is 5 and
 * clears it when it changes state.
 */
int selectPending;
/**
 * Layout and scroll values set by initLayout; with its numbers lineHeight 12 and scrollStep 6 give
 * listHeight 72, and titleY 5 gives listTop 27.
 */
int screenWidth,screenHeight,tickCount,introFrames,titleY,textX,cursorY,lineWidth,scrollStep,listTop,listHeight,listY;
/**
 * menuPhase becomes 5 on the first title paint; continueFlag is 1 once any unpaused game frame has
 * run; introBar counts loading-bar paints; menuIndex is 1-based.
 */
byte menuPhase,continueFlag,introBar,menuIndex,lineHeight,scrollStatus;
/**
 * Toggled by the 0 key; blocks moveCursor mode 1 only, not scrolling.
 */
boolean  cursorLocked;
/**
 * 1 after a game ends or New Game is chosen, which makes the first menu label read "Play again"
 * and forces a fresh game on select.
 */
int resultType;
/**
 * Row counts used by moveCursor mode 1, indexed by state minus 3.
 */
int[] pageRowCounts=new int[] {1,1,1,1,1,1};
/**
 * A '#' marks a forced line break for wrapText; initLayout turns each '#' into a space only after
 * wrapping, so the stored offsets keep matching the text length. Indices 0, 1, 4 and 5 feed the
 * Game2play, How2play, Hall of Fame and About pages.
 */
public String[] helpTexts={"LOVE is in the air! After all these years, you know exactly what your girlfriend likes and dislikes! So you've # made a plan to surprise her with gifts of love and a very important proposal in the world\'s most romantic city....PARIS! Carefully collect 500 Brownie points and make it to your date on time with all the ingredients of love!",
                           "Press 6 or RIGHT : To move forward.# Press 2 or UP: To jump","",
                           "","List of top 10 players and their score. Downloading data may take some time.# This functionality is available only with compatible handsets & operator networks.",
                           "Copyright © Brightleaf Ltd. For any enquiries,send an email to games# @brightleaf.example  Visit us at www.brightleaf.example"};
/**
 * menuIndex 1 to 8 selects menuLabels[menuIndex-1]; entries 0 and 3 are rewritten on every menu
 * tick.
 */
public String[] menuLabels={"Start2play","Game2play","How2play","Sound (on)","Top Score","Hall of Fame","About","Exit"};
String[] submenuLabels={"Practice Mode","Play Mode","Load Game","Main Menu"};
/**
 * Shown in state 9, selected by menuIndex 1 to 3.
 */
public String[] continueOptions={"Continue2play","New Game","Main Menu"};
/**
 * Gift ids 0 to 15 index both this array and giftImages.
 */
public String[] giftNames={"Roses","Dark Choco","Teddy","Bracelet","Daisies","White Choco","Perfume","Ring","Orchids","Candy","Lingerine","Pendant","Sunflowers","Red Dress","Solitaire","Chocolates"};
    /**
     * These four vectors hold cumulative end offsets of each wrapped line, filled by wrapText and
     * read by TextRenderer.drawWrappedText.
     */
    public Vector game2playLines=new Vector();
    public Vector how2playLines=new Vector();
    public Vector aboutLines=new Vector();
    public Vector hallOfFameLines=new Vector();
/**
 * Screen code: 0 loading bar, 1 title, 2 main menu, 3 to 7 info pages, 8 exit, 9 continue menu, 10
 * game, 11 result, 12 likes and dislikes pages, 14 submit prompt, 15 submitting, 16 hall-of-fame
 * download.
 */
byte state;
/**
 * 0 means sound on; playSound does nothing while it is not 0.
 */
byte soundOff;

/**
 * Lets the result screen play its tune only once; resetIntro sets it back to true and the result
 * paint clears it.
 */
public boolean firstFrame=true;
public int score; public int level; Random random; Random randomAlt; int giftIndex;
int likeGift; int dislikeGift;
int pageStart; int listCursor; int pageIndex; int pageEnd; int walkState;
int randomRoll; int giftSlot; int spawnCount;
/**
 * Permutation of gift ids 0 to 15: positions 0 to 7 are the liked gifts and 8 to 15 the disliked
 * ones, built once per game in the state 12 paint.
 */
int []  giftOrder=new int[16]; int stageFlag;
/**
 * endReason is 1 when the car leaves with 500 points and 2 when time runs out; carFrames counts
 * frames the car has waited on screen.
 */
int endReason; int carFrames;
/**
 * Keeps giftOrder fixed for one game; resetGame clears it so the next game gets a new rotation.
 */
boolean giftsSeeded;
boolean hitPending;
/**
 * Makes the paused paint draw its banner once per pause toggle.
 */
boolean pauseRedraw;
/**
 * True while the 30-unit warning is up; it stops the countdown and blocks walking and jumping
 * until FIRE is pressed.
 */
boolean warningShown;
boolean carStopped;
boolean carVisible;
boolean jumpActive;
int houseY,houseX;
int roadX,roadY;
int manX,manY;
int giftX,giftY;
public Image roadImage,man1Image,man2Image,man3Image,man4Image,man5Image,face2Image,face1Image;
public Image[]  giftImages=new Image[17];
public Image arrowImage;
public Image[] backgroundImages=new Image[4];
public Image introImage;
public Image treeImage,scoreBarImage,carImage,gameOverImage;
/**
 * Kind of the last gift touched, 0 liked and 1 disliked; it picks which face the score bar shows.
 */
byte hitGiftKind;
/**
 * Drops by one when animFrame is a multiple of 18, so with 50 ms ticks the 300 units last roughly
 * 270 seconds of play.
 */
int  timeLeft=300; int carX,carY;
/**
 * Ensures the warning is raised only once per game, whether the paint or a RIGHT press reaches 30
 * first.
 */
int  warningDone;
/**
 * treeX is the shared x of the tree and lamp decorations; lampCycle is re-rolled each time they
 * leave, and its remainders decide which one loads.
 */
int treeX,lampCycle;
public Image lampImage;
/**
 * manFrame cycles 1 to 6 for the walk, jumpFrame counts jump frames, animFrame drives blinking and
 * the countdown, and spawnReady 1 means the next game frame picks a new gift.
 */
int manFrame,jumpFrame,animFrame,roadFrame,spawnReady;
/**
 * Non-null once startApp has run, which startApp uses to skip its setup on a later resume.
 */
Timer timer;

/**
 * Builds both canvases as anonymous TickCanvas subclasses; images load in startApp and sounds at
 * the end of the loading bar, so neither canvas can be painted before startApp has run.
 */
public ValentinesDayInParis_N40()
{

menuCanvas = new TickCanvas(){

// Paints the current state; several cases also change state, free images or switch the display, so
// this paint is part of the control flow and not only drawing.
public final void paint(Graphics g)
{
   DirectGraphics dg = DirectUtils.getDirectGraphics(g);
    switch(state)
    {

        // Loading screen: the bar grows 5 pixels per paint, and after the 21st paint (introBar 21,
        // width 105 inside the 106-wide frame) the layout, sounds and title image are prepared and
        // state moves to 1.
        case 0:

        g.setColor(0xff,0x00,0x00);
        g.fillRect(0,0,screenWidth,screenHeight);
        introBar++;
        // Clearing selectPending on every loading paint throws away any key pressed during
        // loading.
        selectPending=0;
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
        g.drawString("Brought to you by",screenWidth/2,30,Graphics.HCENTER|Graphics.TOP);
        g.drawString("Brightleaf",screenWidth/2,45,Graphics.HCENTER|Graphics.TOP);
        g.setColor(0x000000);
        g.fillRect(12,118,introBar*5,6);
        g.setColor(0xffff00);
        g.drawRect(11,117,106,7);

      if(introBar>20)
      {
       resetIntro();
       initLayout();
       // Loads tunes 0 to 3 inclusive, all four entries of sounds.
       loadSounds(3);

        state=1;
        introBar=0;
        menuPhase=0;

        if(introImage==null)
        {
          try{
           introImage=Image.createImage("/intro40.png");

          }
          catch(Exception e){}
        }
      }

        break;

        // Title screen; it restarts the intro tune whenever it has stopped, so the tune loops
        // until the menu stops it.
        case 1:

         if(sounds[0].getState()!=Sound.SOUND_PLAYING&&!paused&&soundOff==0&&state!=15)
         {
            playSound(0,255);
         }
         introFrames++;   g.setColor(0,0,0);
         g.fillRect(0,0,screenWidth,screenHeight);

        g.setColor(0xffffff);
         g.drawImage(introImage,0,0,Graphics.LEFT|Graphics.TOP);
        g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
          // Drawn on two frames out of three, which makes the prompt blink.
          if(animFrame%3!=0) g.drawString("Press 5",screenWidth/4+14,screenHeight-2,Graphics.BOTTOM|Graphics.LEFT);
         // Reaching the title enables the select handling in tick; before this, presses are
         // ignored.
         menuPhase=5;

        break;

        // Main menu; it stops the intro tune and drops the four game backgrounds, which the game
        // paint reloads when the last slot is null.
        case 2:                 //game menu
      try{
         sounds[0].stop();

     }
      catch(Exception e){}


        for (int no=0;no<=3;no++)
        {
           if(backgroundImages[no]!=null)
           backgroundImages[no]=null;
        }

       // The title image is dropped on entering the game, so it is reloaded here when returning to
       // the menu.
       if(introImage==null &&backgroundImages[3]==null )
{
           try{
            introImage=Image.createImage("/intro40.png");

                }
        catch(Exception e){}
  }


          g.drawImage(introImage,0,0,Graphics.LEFT|Graphics.TOP);
          TextRenderer.drawSelectedItem(g, menuLabels, 65,screenHeight-2,menuIndex);
          if(animFrame%3!=0)
          {
          drawArrow(dg, 23,screenHeight-14,6,180);
          drawArrow(dg, screenWidth-28,screenHeight-14,6,0);
          }
        break;

        // Game2play page; state 3 minus 2 gives menuLabels[1] as its title.
        case 3:

         g.setColor(0xAA186E);

         g.fillRect(0,0,screenWidth,screenHeight);
         g.setColor(0xffffff);
         g.drawImage(scoreBarImage,0,0,Graphics.LEFT|Graphics.TOP);
         g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
         g.drawString(menuLabels[state-2],screenWidth/2,titleY,17);
         g.drawImage(giftImages[11],152,51,20);
         g.drawImage(giftImages[11],152,110,20);
         g.drawImage(giftImages[11],152,179,20);
         g.drawImage(giftImages[11],6,179,20);
         g.drawImage(giftImages[11],82,179,20);
         // The returned status controls the arrows: the up arrow is hidden when it is 1 or 2 and
         // the down arrow when it is 1 or 8, and keyPressed blocks scrolling with the same codes.
         scrollStatus=TextRenderer.drawWrappedText(g, game2playLines,helpTexts[0],screenWidth,screenHeight,titleY,listHeight,lineHeight,textX,cursorY+18,scrollOffset,scrollStep);

          if(scrollStatus!=1&&scrollStatus!=2)
          { drawArrow(dg, screenWidth/2,titleY+2*lineHeight+2,6,270);}
          if(scrollStatus!=1&&scrollStatus!=8)
          {drawArrow(dg, screenWidth/2,listTop+2*lineHeight+listHeight,6,90);}

        break;

        case 4:

           g.setColor(0xAA186E);
         g.fillRect(0,0,screenWidth,screenHeight);
         g.setColor(0xffffff);
         g.drawImage(scoreBarImage,0,0,Graphics.LEFT|Graphics.TOP);
         g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
         g.drawString(menuLabels[state-2],screenWidth/2,titleY,17);
         g.drawImage(giftImages[11],152,51,20);
         g.drawImage(giftImages[11],152,110,20);
         g.drawImage(giftImages[11],152,179,20);
         g.drawImage(giftImages[11],6,179,20);
         g.drawImage(giftImages[11],82,179,20);

        // How2play page draws no scroll arrows, though keyPressed still scrolls it under the same
        // status rules.
        scrollStatus=TextRenderer.drawWrappedText(g, how2playLines, helpTexts[1],screenWidth,screenHeight,titleY,listHeight, lineHeight,textX,cursorY+18, scrollOffset,scrollStep);
         g.setClip(0, 0,screenWidth,screenHeight);
        break;

        case 5:          //top score


         g.setColor(0xAA186E);
         g.fillRect(0,0,screenWidth,screenHeight);
         g.setColor(0xffffff);
         g.drawImage(scoreBarImage,-10,0,Graphics.LEFT|Graphics.TOP);
         g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
         g.drawString("Top Score",screenWidth/2,titleY,17);
          g.drawImage(giftImages[11],152,51,20);
         g.drawImage(giftImages[11],152,110,20);
         g.drawImage(giftImages[11],152,179,20);
         g.drawImage(giftImages[11],6,179,20);
         g.drawImage(giftImages[11],82,179,20);
       g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));

         g.drawString("Name",30,38,Graphics.TOP|Graphics.LEFT);

         g.drawString("Score",115,38, Graphics.TOP|Graphics.RIGHT);

           // Loops to length minus 1, so only the five ranked slots are shown and scratch slot 5
           // stays hidden.
           for(int i=0;i<playerScores.length-1;i++)
           {
            g.drawString(""+(i+1)+".",1,(i*12)+50,Graphics.TOP|Graphics.LEFT);
            g.drawString(""+playerNames[i],30,(i*12)+50,Graphics.TOP|Graphics.LEFT);
            g.drawString(""+playerScores[i],115,(i*12)+50,Graphics.TOP|Graphics.RIGHT);

           }


         g.drawString("©Brightleaf",screenWidth/2,screenHeight-12,17);

        break;

        // Hall of Fame page; state 6 minus 1 gives menuLabels[5] as its title, and the left
        // softkey or 1 starts the online download.
        case 6:           /*Hall of fame*/

        g.setColor(0xAA186E);
         g.fillRect(0,0,screenWidth,screenHeight);
         g.setColor(0xffffff);
         g.drawImage(scoreBarImage,0,0,Graphics.LEFT|Graphics.TOP);
         g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
         g.drawString(menuLabels[state-1],screenWidth/2,titleY,17);
         g.drawImage(giftImages[11],152,51,20);
         g.drawImage(giftImages[11],152,110,20);
         g.drawImage(giftImages[11],152,179,20);
         g.drawImage(giftImages[11],6,179,20);
         g.drawImage(giftImages[11],82,179,20);
         scrollStatus=TextRenderer.drawWrappedText(g, hallOfFameLines, helpTexts[4],screenWidth,screenHeight,titleY,listHeight, lineHeight,textX,cursorY+15, scrollOffset,scrollStep);
          g.setClip(0, 0,screenWidth,screenHeight);

        if(scrollStatus!=1&&scrollStatus!=2)
          {drawArrow(dg, screenWidth/2,titleY+2*lineHeight+2,6,270);}
        if(scrollStatus!=1&&scrollStatus!=8)
         {drawArrow(dg, screenWidth/2,listTop+2*lineHeight+listHeight,6,90);}

         g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
         g.drawString("Back",getWidth()-2,getHeight()-12,Graphics.TOP|Graphics.RIGHT);
         g.drawString("Continue",2,getHeight()-12,20);
        break;

               case 7:          //about

        g.setColor(0xAA186E);
         g.fillRect(0,0,screenWidth,screenHeight);
         g.setColor(0xffffff);
         g.drawImage(scoreBarImage,0,0,Graphics.LEFT|Graphics.TOP);
         g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
         g.drawString(menuLabels[state-1],screenWidth/2,titleY,17);
         g.drawImage(giftImages[11],152,51,20);
         g.drawImage(giftImages[11],152,110,20);
         g.drawImage(giftImages[11],152,179,20);
         g.drawImage(giftImages[11],6,179,20);
         g.drawImage(giftImages[11],82,179,20);
          scrollStatus=TextRenderer.drawWrappedText(g, aboutLines,helpTexts[5],screenWidth,screenHeight,titleY,listHeight,lineHeight,textX,cursorY+20, scrollOffset,scrollStep);
           g.setClip(0, 0,screenWidth,screenHeight);
          if(scrollStatus!=1&&scrollStatus!=2)
          {drawArrow(dg, screenWidth/2,titleY+2*lineHeight+2,6,270);}
         if(scrollStatus!=1&&scrollStatus!=8)
          {drawArrow(dg, screenWidth/2,listTop+2*lineHeight+listHeight,6,90);}
      break;

        // Reaching exit from paint ends the MIDlet.
        case 8:   //exit

        notifyDestroyed();

        break;

        // Continue menu, reached when play is left after at least one game frame has run.
        case 9:  //continue menu
          g.setClip(0, 0,screenWidth,screenHeight); //for the background of menu
        g.setColor(0xAA186E);
         g.fillRect(0,0,screenWidth,screenHeight);
         g.setColor(0xffffff);
         g.drawImage(scoreBarImage,0,0,Graphics.LEFT|Graphics.TOP);
         g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
         g.drawImage(face1Image, 0, 0,Graphics.LEFT|Graphics.TOP);
         g.drawImage(giftImages[11],screenWidth-15,51,20);
         g.drawImage(giftImages[11],screenWidth-15, 110,20);
         g.drawImage(giftImages[11],6,screenHeight-15,20);
         g.drawImage(giftImages[11],60,screenHeight-15,20);
         g.drawImage(giftImages[11],6,51,20);
        TextRenderer.drawMenu(g, continueOptions,38,screenHeight/2-10,menuIndex);    //menu drawing
        break;

            // Hands the display to the game canvas; since state is 10, the timer now ticks that
            // canvas instead of this one.
            case 10: //game canvas display

        if(introImage!=null)
        introImage=null;

        introTicks=0;
        // Clears the game-over mark so the first menu label shows Continue2play again on the next
        // menu visit.
        if(resultType==1)
        resultType=0;
        display.setCurrent(gameCanvas);

        break;

        // Result screen; the tune plays once through firstFrame, and resetGame runs on every paint
        // while it shows, leaving score intact for display (state 12 clears it).
        case 11:
        for ( int no1=0;no1<=3;no1++)
        {
           if(backgroundImages[no1]!=null)
           backgroundImages[no1]=null;
        }
          if(firstFrame)
       {
        playSound(3, 100);
        firstFrame=false;
       }

        g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));

          g.setColor(0xAA186E);
           g.fillRect(0,0,screenWidth,screenHeight);
          g.setColor(0xf2f231);
        // endReason 1 is the win; the final score already includes the time left, added in the
        // game paint.
        if(endReason==1)
        {
          if(gameOverImage==null)
           try{
           gameOverImage=Image.createImage("/gameover.png");

             }
         catch(Exception e){}
         g.drawImage(gameOverImage,0,0,Graphics.LEFT|Graphics.TOP);
          g.drawString("The LOVE STORY is just",5,85,20);
          if(animFrame%4!=0)
         g.drawString("BEGINING",43,100,20);
         g.drawString("Your Score: "+score,screenWidth/2,screenHeight-10,Graphics.TOP|Graphics.HCENTER);
        }
        else if (endReason==2)
        {
         if(animFrame%4!=0)
          g.drawString("TOO LATE !!!!",screenWidth/4+3,20,20);  // if time runs out
          g.drawString("She left broken hearted!",3,38,20);
         g.drawString("You lost the game.... and",3,56,20);
         g.drawString("your girlfriend!",screenWidth/4-5,76,20);
          g.drawString("PRESS 5",screenWidth/4+14,screenHeight-15,Graphics.HCENTER|Graphics.TOP);
         g.drawString("Your Score: "+score,screenWidth/2,screenHeight-35,Graphics.TOP|Graphics.HCENTER);
        }
        resetGame();

        break;

        // Likes and dislikes pages shown before each new game; score is cleared here because
        // resetGame leaves it alone.
        case 12:
         score=0;
        // Builds the gift order once: position 0 is id 15, then 15 consecutive ids starting at
        // pageStart and wrapping from 14 to 0. With pageStart 10 the order is
        // 15,10,11,12,13,14,0,1 for likes and 2 to 9 for dislikes.
        if(giftsSeeded==false)
        {

         giftsSeeded=true;
           giftOrder[0]=15;
         listCursor=1;
         likeGift=pageStart;
              while(giftIndex<=6)
                     {
                       giftIndex++;
                       if(likeGift>14)
                       likeGift=0;
                       giftOrder[listCursor]=likeGift;
                       listCursor++;
                       likeGift++;
                     }
                     giftIndex=0;
              // The dislike run continues from where the like run stopped, so ids 0 to 14 each
              // appear exactly once.
              dislikeGift=likeGift;
             while(giftIndex<=7)
                     {
                    giftIndex++;
                       if(dislikeGift>14)
                         dislikeGift=0;
                        giftOrder[listCursor]=dislikeGift;
                       listCursor++;
                       dislikeGift++;
                     }
        }

          // Each row adds 23 before drawing, so a three-row page puts its rows at y 43, 66 and 89.
          listY=20;
          g.setColor(0xAA186E);
           g.fillRect(0,0,screenWidth,screenHeight);
            g.setColor(0xffffff);
           g.drawImage(scoreBarImage,0,0,Graphics.LEFT|Graphics.TOP);
          // The first page shows only a right arrow, the last only a left arrow, and pages 1 to 4
          // show both.
          if(pageIndex==0)
          {
           drawArrow(dg, screenWidth-20,screenHeight-15,6,0);
         }
          if(pageIndex==1||pageIndex==2||pageIndex==3||pageIndex==4)
          {
           drawArrow(dg, screenWidth-20,screenHeight-15,6,0);
           drawArrow(dg, 13,screenHeight-15,6,180);
          }
          if(pageIndex==5)
          {
          drawArrow(dg, 13,screenHeight-15,6,180);
         }
          if(pageIndex==0||pageIndex==1||pageIndex==2)
          {
          g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
          g.setColor(0x000000);
          g.drawString("LIKES",screenWidth/4+15,6,20);
          g.setColor(0xffffff);
          g.drawString("LIKES",screenWidth/4+15,8,20);
          }
          else if(pageIndex==3||pageIndex==4||pageIndex==5)
          {
          g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
          g.setColor(0x000000);
          g.drawString("DISLIKES",screenWidth/4+4,6,20);
          g.setColor(0xffffff);
          g.drawString("DISLIKES",screenWidth/4+4,8,20);
          }

          // Pages 0 to 2 cover giftOrder positions 0 to 7, the likes, and pages 3 to 5 cover
          // positions 8 to 15, the dislikes.
          if(pageIndex==0)
          {
          pageStart=0;
          pageEnd=2;
          }
          else if(pageIndex==1)
          {
          pageStart=3;
          pageEnd=5;
          }
          else if(pageIndex==2)
          {
          pageStart=6;
          pageEnd=7;
          }
          else  if(pageIndex==3)
          {
          pageStart=8;
          pageEnd=10;
          }
          else if(pageIndex==4)
          {
          pageStart=11;
          pageEnd=13;
          }
          else if(pageIndex==5)
         {
          pageStart=14;
          pageEnd=15;
          }

          // Reuses listCursor and giftIndex as loop variables; giftIndex is reset to 0 again by
          // resetGame before the next seeding.
          for ( listCursor=pageStart;listCursor<=pageEnd;listCursor++)
          {
         giftIndex=giftOrder[listCursor];
        listY+=23;
        g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));

         g.setColor(0x000000);
         // Draws each name twice, in black 2 pixels higher and then in white, to give it a shadow.
         g.drawString(giftNames[giftIndex],10,listY-2,20);
        g.setColor(0xffffff);
        g.drawString(giftNames[giftIndex],10,listY,20);

         // Some gift images need their own vertical offsets to line up with their text row.
         if(giftIndex==8)   //special case for orchids
           g.drawImage(giftImages[giftIndex],screenWidth-15,listY-14,17);
         else if(giftIndex==13||giftIndex==0||giftIndex==4||giftIndex==12)
           {
         g.drawImage(giftImages[giftIndex],screenWidth-15,listY-7,17);
           }
        else g.drawImage(giftImages[giftIndex],screenWidth-15,listY,17);

          }
        break;

        // Submit prompt: the left softkey or 1 means Yes and the right softkey or 3 means No, both
        // handled in keyPressed.
        case 14:
         if(gameOverImage!=null)
           gameOverImage=null;

        g.setColor(0xAA186E);
          g.fillRect(0,0,screenWidth,screenHeight);
          g.setColor(0xffffff);
         g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
         g.drawString("Wanna compete with ",screenWidth/2,15,17);
         g.drawString("other gamers? Submit ",screenWidth/2,27,17);
         g.drawString("your score now...",screenWidth/2,39,17);
           g.drawString("(Note: This functionality is",screenWidth/2,51,17);
         g.drawString("available  only with",screenWidth/2,63,17);
         g.drawString("compatible handsets &",screenWidth/2,75,17);
         g.drawString("operator networks.)",screenWidth/2,87,17);
          g.drawString("Yes",1,screenHeight,36);
          g.drawString("No",screenWidth-1,screenHeight,40);

        break;

        default:
        break;
           }}



            // Runs on the timer thread every 50 ms while the menu canvas is active; animFrame
            // wraps after 1000 so the blink and countdown tests keep working.
            public final void tick(){
          animFrame++;
          if(animFrame>1000)
          animFrame=0;

          // A pending select is applied only after the title screen has set menuPhase to 5.
          if(selectPending==1&&menuPhase==5)
          {
              switch(state)
              {
                  case 1:                    //for intro
                  state=2;
                  selectPending=0;
                  break;

                  case 2:                     //for game menu
                  cursorLocked=false;
                  scrollOffset=0;
                  scrollStatus=0;
                  switch(menuIndex)
                  {
                      case 1:  // if start2play/continue is selected
          // Resume a game in progress unless it has ended or none has started; in every other case
          // a new game begins with the likes pages.
          if((resultType!=1)&&(continueFlag==1)){  //if pause
           state=10;
           selectPending=0;
           menuIndex=1;
             }
           else  if((resultType==1)||(continueFlag!=1))
           {

            state=12;
            selectPending=0;
            menuIndex=1;
            resetIntro();  //for new game

            }
                      cursorY=listTop;
                     break;

                      case 2:              //if game2play is selected
                      state=3;
                      selectPending=0;
                      cursorY=listTop;
                      break;

                      case 3:              //if how2play is selected
                      state=4;
                      selectPending=0;
                      cursorY=listTop;
                      break;

                      // Toggles sound without leaving the menu; the label below is refreshed on
                      // this same tick.
                      case 4:
                      if(soundOff==0)
                      {
                          soundOff=1;
                          selectPending=0;
                      }
                      else if (soundOff==1)
                      {
                          soundOff=0;
                          selectPending=0;
                      }
                      break;

                      case 5:
                      state=5;             //top score
                      selectPending=0;
                      cursorY=listTop;
                      break;

                      case 6:
                      state=6;            //Hall of Fame
                      selectPending=0;
                      cursorY=listTop;
                      break;

                      case 7:
                      state=7;             //about
                      selectPending=0;
                      cursorY=listTop;
                      break;

                      // Ends the MIDlet straight from the tick, without waiting for the state 8
                      // paint.
                      case 8:
                      state=8;           //exit
                notifyDestroyed();

                      break;

                      default:
                      break;
                  }
                  break;
                  // Continue menu: Continue resumes the paused game, New Game resets it and shows
                  // the likes pages, and Main Menu keeps the game available to continue.
                  case 9: //for continue menu
                  switch(menuIndex)
           {
                         case 1:    //continue
                       state=10;
                     selectPending=0;
                     menuIndex=1;
                     continueFlag=1;resultType=0;
                     break;

                         case 2:      //new game
                       state=12;
                      selectPending=0;
                       continueFlag=0;resultType=1;
                       resetIntro();
                       resetGame();
                      break;

                         case 3:
                       state=2;
                      selectPending=0;
                     menuIndex=1;
                     continueFlag=1;resultType=0;
                     break;
           }
           break;

                // Leaving the result screen always leads to the submit prompt, since this code
                // only runs with selectPending at 1.
                case 11:                  //for results

                if(selectPending==1)
                {state=14;
                }
                selectPending=0;
                cursorY=listTop;
                break;

                // Leaving the likes pages starts play.
                case 12:
                state=10;
                selectPending=0;
                menuIndex=1;
                break;

                 case 13:
                 if(introBar>=20)
                 {
                    state=10;
                   selectPending=0;
                   menuIndex=1;
                   introBar=0;
                 }
                 break;

                // Any other state, such as an info page or the submit prompt, returns to the main
                // menu on select.
                default:
                state=2;
                selectPending=0;
                cursorY=listTop;
                break;
            }

          }

            // Labels are refreshed on every tick, so they always match soundOff, resultType and
            // continueFlag.
            if (soundOff==0)
           { menuLabels[3]="Sound (on)"; }
            else {menuLabels[3]="Sound (off)";}

          if(resultType==1)
           menuLabels[0]="Play again";
          else if(continueFlag ==1)
            menuLabels[0]="Continue2play";
          else  menuLabels[0]="Start2play";

          // Repainting every tick drives the blinking and the loading bar, which advance once per
          // paint.
          repaint();
        }

        // Most keys only change indexes or set selectPending; the tick performs the actual state
        // changes.
        public final void keyPressed(int keyCode)
{
        int gameAction = this.getGameAction(keyCode);
        switch (gameAction) {
        // On pages 3 to 7 UP scrolls by scrollStep lines unless the status is 1 or 2; on the
        // continue menu it wraps from 1 to 3.
        case Canvas.UP:
        if(state>2&&state<8&&scrollStatus!=1&&scrollStatus!=2)   //restricts back way cursor movt
        moveCursor(2,-scrollStep);
        if(state==9)                                      //continue menu
        {
        menuIndex--;
        if(menuIndex<=0)
        {
         menuIndex=(byte)continueOptions.length;

        }}

        break;

        // On the main menu LEFT wraps from 1 to 8; on the likes pages it steps back and stays on
        // page 0.
        case Canvas.LEFT:

        TextRenderer.drawCount=0;
        if(state==2)              //game menu
        {
        menuIndex--;
        if(menuIndex<=0){
         menuIndex=(byte)menuLabels.length;
        }
        }

        if(state==12)      //to show the previous page
       {
       if(pageIndex==1)
        pageIndex=0;
       else if(pageIndex==2)
        pageIndex=1;
       else if(pageIndex==3)
        pageIndex=2;
       else if(pageIndex==4)
        pageIndex=3;
     else if(pageIndex==5)
        pageIndex=4;

      }
        break;

        // On the main menu RIGHT wraps from 8 to 1; on the likes pages it steps forward and stays
        // on page 5.
        case Canvas.RIGHT:

        TextRenderer.drawCount=0;

        if(state==2)                    //to move through main menu
        {
        menuIndex++;
        if(menuIndex>menuLabels.length)
        {
        menuIndex=1;

        }}

        if(state==12)      //to show the next page
       {
       if(pageIndex==0)
        pageIndex=1;
       else if(pageIndex==1)
        pageIndex=2;
       else if(pageIndex==2)
        pageIndex=3;
       else if(pageIndex==3)
        pageIndex=4;
     else if(pageIndex==4)
        pageIndex=5;

     }
      break;

        // Mirrors UP, blocked when the status is 1 or 8, and wraps the continue menu from 3 to 1.
        case Canvas.DOWN:
        if(state>2&&state<8&&scrollStatus!=1&&scrollStatus!=8)
        {moveCursor(2,scrollStep);}
        if(state==9)                             //continue menu
        {
        menuIndex++;
        if(menuIndex>continueOptions.length){
        menuIndex=1;}
        }

        break;

        // Only records the press; nothing changes until the next tick sees it.
        case Canvas.FIRE:
         if(selectPending==0)
       { selectPending=1;
        return; }
        break;

        default:
      // The 1 key below repeats this left-softkey handling, and the 3 key repeats the
      // right-softkey handling.
      if (keyCode == KEY_SOFTKEY1) {
    // Opens the online Hall of Fame; waitTicks 1 starts its countdown and state 16 makes the timer
    // call poll.
    if(state==6){

       hallForm = new HallOfFameForm();
        hallForm.waitTicks=1;

        display.setCurrent(hallForm);
        state=16;
    }

      // Yes on the submit prompt asks for a name and then submits online.
      if(state==14){
        nameForm = new NameEntryForm();
       display.setCurrent(nameForm);
       submitWanted=true;
       return;

      }
    // In other states the left softkey acts as a select.
    if(selectPending==0)
       { selectPending=1;
        return;  }
        }
        else if (keyCode == KEY_SOFTKEY2) {
        if(state==6)
        {
        state=2;
        selectPending=0;
        return;}

        // No on the submit prompt saves locally only if the score beats some top-five entry; ties
        // count as not beating it.
        if(state==14){

            submitWanted=false;
            playerScores[5]=score;
            // With stored scores 90,80,70,60,50 a score of 50 goes straight back to the menu,
            // while 51 opens name entry.
            if((score<=playerScores[0])&&(score<=playerScores[1])&&(score<=playerScores[2])&&(score<=playerScores[3])&&(score<=playerScores[4]))
             {
                state=2;
                display.setCurrent(menuCanvas);
                return;
            }
            else{
            nameForm = new NameEntryForm();
           display.setCurrent(nameForm);
           return;
        }
         }

        }
        else if(keyCode==KEY_NUM0)
        {
        // Toggles cursorLocked, which only moveCursor mode 1 reads.
        if(cursorLocked)
        {
        cursorLocked=false;
        } else
        {
        cursorLocked=true;
        }
        return;
        }

        else if (keyCode == KEY_NUM1) {
    if(state==6){

       hallForm = new HallOfFameForm();
        hallForm.waitTicks=1;

        display.setCurrent(hallForm);
        state=16;
    }

      if(state==14){
        nameForm = new NameEntryForm();
       display.setCurrent(nameForm);
       submitWanted=true;
       return;

      }

    if(selectPending==0)
       { selectPending=1;
        return;  }
        }
        else if (keyCode == KEY_NUM3) {
        if(state==6)
        {
        state=2;
        selectPending=0;
        return;}

        if(state==14){

            submitWanted=false;
            playerScores[5]=score;
            if((score<=playerScores[0])&&(score<=playerScores[1])&&(score<=playerScores[2])&&(score<=playerScores[3])&&(score<=playerScores[4]))
             {
                state=2;
                display.setCurrent(menuCanvas);
            }
            else{
            nameForm = new NameEntryForm();
           display.setCurrent(nameForm);
           return;
        }
            }}
        break;
       }
        }
    };


gameCanvas = new TickCanvas(){

    // Counts frames of the car phase (stageFlag 3); at 30 the phase moves on to stageFlag 4.
    int warningTicks=0;

    {firstFrame=true;
        // Starting positions for a first game; the man stands at y 75 and each gift respawns at
        // his y, while resetGame later resets most of these for each new game.
        screenWidth=getWidth();
        screenHeight=getHeight();
        houseX=0;
        houseY=0;
        roadX=0;
        roadY=76;
        manX=17;
        manY=75;
        walkState=0;
        level=1;
        giftX=200;
        giftY=manY;
        carY=manY-10;
        carX=-80;
        treeX=200;
        lampCycle=2;
}

// Draws one game frame and also runs the game logic, so everything here advances once per repaint.
public final void paint(Graphics g)
{

             // The backgrounds are reloaded whenever a menu has dropped them.
             if(backgroundImages[3]==null)
    {
        try{
            backgroundImages[0]=Image.createImage("/bg_h1.png");
            backgroundImages[1]=Image.createImage("/bg_h2.png");
            backgroundImages[2]=Image.createImage("/bg_h3.png");
            backgroundImages[3]=Image.createImage("/bg_h4.png");

         }
        catch(Exception e){}
    }

        if(paused==false)
        {
        // Any unpaused frame marks a game as started, so the menu offers Continue.
        continueFlag=1;
        introTicks++;
        if(introTicks>=2)
        introTicks=2;
      roadFrame++;
       if(roadFrame>=100)
        roadFrame=1;

      // The countdown stops while the warning is showing.
      if ((animFrame%18==0)&&!warningShown&&(timeLeft>0))      //countdown, paused while the warning shows
         timeLeft--;

         // Three 60-pixel road tiles; roadX wraps to 0 once it drops below -62.
         g.drawImage(roadImage,roadX,roadY,20);
          g.drawImage(roadImage,roadX+60,roadY,20);
         g.drawImage(roadImage,roadX+120,roadY,20);

          // The house strip repeats background 0 at +335, so when houseX passes -335 and snaps
          // back to 0 the same picture stays in place.
          g.drawImage(backgroundImages[0],houseX,houseY,20);
          g.drawImage(backgroundImages[1],houseX+110,houseY+10,20);
          g.drawImage(backgroundImages[2],houseX+160,houseY+10,20);
         g.drawImage(backgroundImages[3],houseX+250,houseY+10,20);
          g.drawImage(backgroundImages[0],houseX+335,houseY,20);
         g.drawImage(backgroundImages[1],houseX+450,houseY+10,20);

     // Walking scrolls 7 pixels a frame, and so does the car phase after FIRE; jumping scrolls 8.
     if(walkState==1||stageFlag==3)
        {
          houseX-=7;
             roadX-=7;
          if(stageFlag==3)
              warningTicks++;
          if (warningTicks==30)
            stageFlag=4;
         }
        if(walkState==2) //jumping
          {
          houseX-=8;
         roadX-=8;
          }
        if(houseX<-335)
         houseX=0;
        if(roadX<-62)
         roadX=0;

          // When lampCycle is a multiple of 7 the tree image is loaded and drawn at treeX; it
          // stays until the decoration leaves the screen.
          if((lampCycle%7)==0)       //for background tree
          {

          try{
            if(treeImage==null)
           treeImage=Image.createImage("/bg_tree.png");
          }
          catch(Exception e){}

          }

          if(treeImage!=null)
          {
           stageFlag=5;
           g.drawImage(treeImage,treeX,30,17);
         }

       // From 500 points the car appears and the man stops each frame. Starting at -40 and moving
       // 9 a frame, it passes 0 after five frames (x 5), waits about 10 frames, then drives off.
       if(score>=500){
             carVisible=true;
            walkState=0;

         try{
            if(carImage==null)
           carImage=Image.createImage("/car.png");
          }
          catch(Exception e){}
        if(carStopped==false)
            carX+=9;

          if(carX>0){
         carStopped=true;

         carFrames++;
           if(carFrames>=10){
             carStopped=false;
           }
         }

    }

     // Once the car has waited 10 frames the man is no longer drawn, so he appears to have got in.
     if(carVisible)
       g.drawImage(carImage,carX,carY,20);

          // New generators each frame; spawnRead, the decoration reset and the rolls below all
          // draw from them.
          random=new Random();
          randomAlt=new Random();

    // A new gift is chosen once per spawn: giftSlot is a random id 0 to 15 and randomRoll 0 to 9,
    // both later used for the height and the jump collision.
    if(spawnReady==1){

         giftSlot=Math.abs(random.nextInt()%16);
         randomRoll=Math.abs(randomAlt.nextInt()%10);

           // At 0 to 5 points the id comes from giftOrder positions 0 to 6, so the first gifts are
           // liked ones.
           if((score>=0)&&(score<=5))  //first gifts are always likes
          { giftSlot=Math.abs(random.nextInt()%7);
            giftSlot=giftOrder[giftSlot];
          }
         // From 200 to 350 points, on every odd spawn a liked id is replaced by the entry of
         // giftOrder found by using the id itself plus or minus 7 as a position; for example id 3
         // becomes giftOrder[10].
         if((score>=200)&&(score<=350))//second level
         {
            level=2;
           spawnCount++;

         if((giftSlot==giftOrder[0]||giftSlot==giftOrder[1]||giftSlot==giftOrder[2]||giftSlot==giftOrder[3]||giftSlot==giftOrder[4]||giftSlot==giftOrder[5]||giftSlot==giftOrder[6]||giftSlot==giftOrder[7])&&spawnCount%2!=0)

          {
         if(giftSlot<8)
          giftSlot=giftOrder[giftSlot+7];
         else
          giftSlot=giftOrder[giftSlot-7];
          }

         }
         if((score>=350)&&(score<=500))   //third level
          {
              level=3;
              spawnCount++;


         if((giftSlot==giftOrder[0]||giftSlot==giftOrder[1]||giftSlot==giftOrder[2]||giftSlot==giftOrder[3]||giftSlot==giftOrder[4]||giftSlot==giftOrder[5]||giftSlot==giftOrder[6]||giftSlot==giftOrder[7])&&spawnCount%2!=0)
          {
         if(giftSlot<8)
          giftSlot=giftOrder[giftSlot+7];
         else
          giftSlot=giftOrder[giftSlot-7];
          }

         }
         // Near the end, with 30 or fewer units left and 480 to 485 points, a disliked id is
         // replaced in the same way on a third of rolls, with the split at 6.
         if((timeLeft<=30)&&(score>=480)&&(score<=485)&&(giftSlot==giftOrder[8]||giftSlot==giftOrder[9]||giftSlot==giftOrder[10]||giftSlot==giftOrder[11]||giftSlot==giftOrder[12]||giftSlot==giftOrder[13]||giftSlot==giftOrder[14]||giftSlot==giftOrder[15])&&(randomRoll%3==0) )
            {
            if(giftSlot>6)
              giftSlot=giftOrder[giftSlot-7];
           else
              giftSlot=giftOrder[giftSlot+7];
            }

     // Clearing spawnReady keeps the id and height fixed until the gift respawns.
     spawnReady=0;

     // gift height: orchids, dress, daisies and rose use their own offsets
     if((level==1)||(level==2))
    {
     // At levels 1 and 2 rolls 0 to 5 (six in ten) raise the gift by 30, or by 41 for ids 0, 4, 8
     // and 13; other rolls lower it by 30 or 20. Level 3 raises it only on rolls 0 to 3.
     if((randomRoll>=0)&&(randomRoll<=5))
     {
      if((giftSlot==8||giftSlot==13)||(giftSlot==4||giftSlot==0))
      { giftY-=41;}
     else
      {giftY-=30;}
      }
       else
       {
        if(giftSlot==8||giftSlot==13||giftSlot==0||giftSlot==4)
       giftY=giftY+20;
        else giftY=giftY+30;
       }
    }
     else {
            if((randomRoll>=0)&&(randomRoll<=3))
          {
        if((giftSlot==8||giftSlot==13)||(giftSlot==4||giftSlot==0))
        {   giftY-=41;}
        else
         {giftY-=30;}
          }
          else
            {if(giftSlot==8||giftSlot==13||giftSlot==0||giftSlot==4)
              giftY=giftY+20;
            else giftY=giftY+30;
            }
         }
    }

 // The gift is hidden only while both the car and a roadside decoration are showing.
 if((!carVisible)||(stageFlag!=5))   //hides the gift while the car is shown
   g.drawImage(giftImages[giftSlot],giftX,giftY,20);


   if(walkState==1)
         giftX-=7;
   if((walkState==2))
       giftX-=8; // jumping
   // A gift that leaves on the left respawns at the man's height, closer at higher levels: x 200,
   // 150 at level 2 and 115 at level 3.
   if(giftX<-5)
       {spawnReady=1;
       if(level==2)
        giftX=150;
       else if(level==3)
        giftX=115;
        else giftX=200;
         giftY=manY;
       }

         g.setColor(0x000000);

    // When not jumping, only gifts at or below the man's y can be hit, within 40 pixels left and
    // 20 right of manX; raised gifts pass overhead.
    if((walkState!=2)&&(!carVisible))    //walking collision
        {
     if((giftY>=manY)&&(giftY<=manY+60))
        {
      if((giftX>=manX-40)&&(giftX<=manX+20))
              hitPending=true;
        } }
        else {
          // A jump hits only a raised gift, with the man inside the box from giftX to giftX+40 and
          // giftY to giftY+50; for a gift at y 45 that needs giftX between -23 and 17.
          if((walkState==2)&&(randomRoll>=0)&&(randomRoll<=5)&&(!carVisible)&&(manY>=giftY)&&(manY<=giftY+50)&&(manX>=giftX)&&(manX<=giftX+40))

           hitPending=true;
         }


          // Liked ids are giftOrder positions 0 to 7 and add 10 points; any other id takes away 5.
          // Either way the gift respawns at x 200.
          if(hitPending)
       {

           hitPending=false;
          if((giftSlot==giftOrder[0])||(giftSlot==giftOrder[1])||(giftSlot==giftOrder[2])||(giftSlot==giftOrder[3])||(giftSlot==giftOrder[4])||(giftSlot==giftOrder[5])||(giftSlot==giftOrder[6])||(giftSlot==giftOrder[7]))  //a liked gift
          {hitGiftKind=0;
          score=score+10;
          if(sounds[0].getState()!=Sound.SOUND_PLAYING&&!paused&&soundOff==0&&state!=15)
             playSound(1,255);
          }

            else {hitGiftKind=1;
            score=score-5;

             if(sounds[0].getState()!=Sound.SOUND_PLAYING&&!paused&&soundOff==0&&state!=15)
             playSound(2,255);
            }
           spawnReady=1;
           giftX=200;
           giftY=manY;

          }

         // Win: the car has driven off the right edge, and the remaining time units are added to
         // the score as a bonus.
         if((score>=500)&&(carX>screenWidth))
         {

               endReason=1;
               score+=timeLeft;          //game over score

            showResult();

         }

         // Loss: time is 0 here, so the added bonus is always zero.
         if((timeLeft==0)&&(score<500))
         {
               endReason=2;                    //game over score
               score+=timeLeft;
               showResult();

         }

           // The warning is raised here or by a RIGHT press, whichever sees 30 first; warningDone
           // stops it from being raised a second time.
           if((timeLeft==30)&&!carVisible&&(warningDone==0))
               {

             stageFlag=2;
             warningShown=true;
              warningDone=1;
           }

          // While the warning is up the man is held still each frame until FIRE clears stageFlag.
          if(stageFlag==2)
          {
          walkState=0;
            g.setColor(0xAA186E);
         g.fillRect(22,35,100,90);
          g.setColor(0xf2f231);
          g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
         g.drawString("WARNING",50,37,20);
         g.drawString("You have only",34,50,20);
         g.drawString("30secs.",50,61,20);
          g.drawString("So HURRY UP!!! ",34,72,20);
         g.drawString("Pick up as many ",34,83,20);
         g.drawString("likes as you can.",34,94,20);
         }

    // The walk cycle shows each of three images for two frames as manFrame runs 1 to 6.
    if(carFrames<10)
    {
         if(walkState==0)
         g.drawImage(man5Image,manX,manY,17);
        if(walkState==1)
          {
           manFrame++;
           if(manFrame>6)
             manFrame=1;
          if(manFrame>=1&&manFrame<=2)
            g.drawImage(man1Image,manX,manY,17);
          else if(manFrame>2&&manFrame<=4)
            g.drawImage(man2Image,manX,manY,17);
            else if(manFrame>4&&manFrame<=6)
           g.drawImage(man3Image,manX,manY,17);
           }}

      // A jump lasts 11 frames: frames 1 to 9 draw the man 25 pixels higher, frame 10 back on the
      // ground, and frame 11 ends it.
      if(walkState==2)
         {jumpFrame++;
           if(jumpFrame>=1&&jumpFrame<10)
            g.drawImage(man4Image,manX,manY-25,17);
         else if(jumpFrame>=10&&jumpFrame<11)
         {jumpActive=false;
          g.drawImage(man4Image,manX,manY,17);
         }
         else if(jumpFrame>=11)
          { walkState=0;
          jumpFrame=0;
          jumpActive=false;
          }
          }

          // When lampCycle is a multiple of 4 the lamp is loaded and drawn at the same treeX.
          if ((lampCycle%4)==0)       //for background lamp
           {
          try{
            if(lampImage==null)
           lampImage=Image.createImage("/bg_lamp1.png");
          }
          catch(Exception e){}
          }
          if(lampImage!=null)
          {
           stageFlag=5;
           g.drawImage(lampImage,treeX,20,20);
          }

           if((walkState==1)||(stageFlag==3))
            treeX-=7;
          if((walkState==2)||(jumpActive))
           treeX-=10; // jumping
          // Past x -50 the decoration is dropped and lampCycle is re-rolled, which decides whether
          // a tree, a lamp, both or neither shows on the next pass.
          if(treeX<-50)
          { lampImage=null;
            treeImage=null;
           treeX=200;
             stageFlag=0;
            lampCycle=Math.abs(random.nextInt());
         }

           g.drawImage(scoreBarImage,0,0,Graphics.LEFT|Graphics.TOP);

            g.setColor(0xffffff);
         g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
         g.drawString("Score:"+score,26,5,20);
         g.drawString("Time:"+timeLeft,80,5,20);

        // The face reflects the kind of the last gift touched.
        if(hitGiftKind==0)
        g.drawImage(face2Image, 0, 0,Graphics.LEFT|Graphics.TOP);
        else if(hitGiftKind==1)
        g.drawImage(face1Image, 0, 0,Graphics.LEFT|Graphics.TOP);

        }

        else if(pauseRedraw)
      {pauseRedraw=false;
       // The paused branch draws only the banner over the last frame, once per toggle.
       g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
       g.setColor(0xffffff);
       g.fillRect(0,screenHeight/2-10,screenWidth,20);
       g.setColor(0x000000);
       g.drawString("PAUSED",screenWidth/2,screenHeight/2-5,Graphics.TOP|Graphics.HCENTER);
      }
   }

    // Game keys only set walkState, stageFlag or pause; the movement happens in the next paint.
    public final void keyPressed(int keyCode)
    {
     int gameAction= this.getGameAction(keyCode);
     switch(gameAction)
     {
     // A jump starts only when not paused and no warning is showing; it ends by itself after 11
     // frames.
     case FullCanvas.UP: //jump

       if(!paused&&!warningShown)
      {
        walkState=2;
        return;
      }

      break;

      case FullCanvas.RIGHT: //walk
       if(!paused)
       {
        if(walkState==0&&!warningShown)
          walkState=1;

             // Reaching exactly 30 units while walking raises the warning at once and stops the
             // man.
             if(walkState==1&&timeLeft==30&&warningDone==0)   // pause while warning is displayed
            { walkState=0;
             stageFlag=2;
             warningShown=true;
              warningDone=1;
            return;
            }
         }
         break;

     // warningShown is cleared on every FIRE, not only when the warning was up; with the car on
     // screen FIRE starts the car phase (stageFlag 3).
     case FullCanvas.FIRE:
          if (stageFlag==2)
          stageFlag=0;
             warningShown=false;
          if(carVisible)
         { stageFlag=3;
        return;
         }
         break;

     default:
    // Leaving play keeps all game fields, so Continue resumes; the timer stops ticking this canvas
    // once state is no longer 10.
    if(keyCode == KEY_SOFTKEY1&&!paused)
       {
       introTicks=0;
       if(continueFlag==1)
        state=9;
       else state=2;
        menuIndex=1;

      display.setCurrent(menuCanvas);
    }
     // Pausing leaves the timer running; paint then only draws the banner.
     if(keyCode==KEY_SOFTKEY2)
     {
      pauseRedraw=true;
      paused=!paused;
     repaint();

     }
    // Same as the left softkey but also drops the backgrounds to free memory.
    if(keyCode == KEY_NUM1&&!paused)
       {
          for (int no1=0;no1<=3;no1++)
        {
           if(backgroundImages[no1]!=null)
           backgroundImages[no1]=null;
        }
       introTicks=0;
       if(continueFlag==1)
        state=9;
       else state=2;
        menuIndex=1;

      display.setCurrent(menuCanvas);
    }
     if(keyCode==KEY_NUM3)
     {
      pauseRedraw=true;
      paused=!paused;
     repaint();

     }
      break;
     }

    }


    public final void keyReleased(int keyCode)
    {
    int gameAction= this.getGameAction(keyCode);
    switch(gameAction)
    {
      // Releasing RIGHT stops walking, and also ends a jump early if released mid-jump.
      case FullCanvas.RIGHT:
        if(!paused)
         walkState=0;

       break;

   default: break;
       }
   }



   // Runs on the timer thread every 50 ms while state is 10.
   public final void tick(){
            animFrame++;
          if(animFrame>1000)
          animFrame=0;

           repaint();
  }



};

// The Display is fetched only after both canvases exist; startApp uses it to show the menu.
display= Display.getDisplay(this);
}

 /**
  * Restores the per-game fields for a new run but not score, paused or the like/dislike pages
  * already read; a fresh pageStart gives the next game a new like/dislike rotation.
  */
 public final void resetGame()
 {
 hitPending=false;
 walkState=0;
 houseX=0;
 hitGiftKind=0;
 giftsSeeded=false;
 Random r=new Random();
 pageStart=Math.abs(r.nextInt()%15);
 pageIndex=0;
 roadFrame=0;
 giftX=200;
 giftY=manY;
 spawnReady=1;
 stageFlag=0;
 giftIndex=0;
 timeLeft=300;
 carY=manY-10;
 carX=-40;
 carVisible=false;
 carStopped=false;
 treeX=200;
 lampCycle=2;
 warningDone=0;
 carFrames=0;
 level=1;
 }

/**
 * Ends play: state 11 makes the timer tick the menu canvas, which shows the result screen.
 */
public final void showResult() {
 resultType = 1;
 state = 11;
 display.setCurrent(menuCanvas);
}

/**
 * Reads one block of the resource into buf and builds a Nokia tone Sound from exactly the bytes
 * read; any exception, including an empty stream where read returns -1 and the array size is
 * negative, gives null.
 */
public static final Sound loadSound(MIDlet  midGame,String  filename,byte[]  buf)
{
try{
DataInputStream   dis=new   DataInputStream(midGame.getClass().getResourceAsStream(filename));

// A single read call, so only what that call returns becomes the tune.
int iNumberOfReadedBytes=dis.read(buf);
byte [] tune = new byte[iNumberOfReadedBytes];
System.arraycopy(buf,0,tune,0,tune.length);

Sound   s=new   Sound(tune,   Sound.FORMAT_TONE);
dis.close();
return   s;

}
catch(Exception   e)
{
e.printStackTrace();
return   null;
}

}





       /**
        * Loads all images, reads the saved top scores and starts the 50 ms timer that drives every
        * screen.
        */
       public final void startApp()
      {
       // A second call, such as a resume after pause, keeps the running game and its timer.
       if(timer!=null)      // resumed after a pause: the game and its timer run on
       return;
       // If any image fails, the remaining images and spawnReady below are skipped, but startup
       // continues.
       try{
            Random r=new Random();
            pageStart=Math.abs(r.nextInt()%15);
        man1Image=Image.createImage("/man1.png");
        man2Image=Image.createImage("/man2.png");
        man3Image=Image.createImage("/man3.png");
        man4Image=Image.createImage("/man4.png");
        man5Image=Image.createImage("/man5.png");
        arrowImage=Image.createImage("/arrowr.png");
       scoreBarImage=Image.createImage("/scorebar.png");
        giftImages[0]=Image.createImage("/rose.png");
        giftImages[1]=Image.createImage("/dark chocolate.png");
        giftImages[2]=Image.createImage("/teddy bear.png");
        giftImages[3]=Image.createImage("/charm bracelet.png");
        giftImages[5]=Image.createImage("/white chocolate.png");
        giftImages[9]=Image.createImage("/chocolate candy.png");
        giftImages[4]=Image.createImage("/daisies.png");
        giftImages[11]=Image.createImage("/heart pendant.png");
        giftImages[8]=Image.createImage("/orchids.png");
        giftImages[6]=Image.createImage("/perfume.png");
        giftImages[13]=Image.createImage("/red dress.png");
        giftImages[10]=Image.createImage("/sexy lingerie.png");
        giftImages[14]=Image.createImage("/solitaire ring.png");
        giftImages[7]=Image.createImage("/sparkling ring.png");
        giftImages[12]=Image.createImage("/sunflower.png");
        giftImages[16]=Image.createImage("/sunflower.png");
        giftImages[15]=Image.createImage("/assorted chocolate.png");

        roadImage=Image.createImage("/bg_road.png");
        face2Image=Image.createImage("/face2.png");
        face1Image=Image.createImage("/face1.png");

         spawnReady=1;
          }
      catch(Exception   e)
      {
      e.printStackTrace();
      System.out.println("Unable to create loading");
      System.out.println("hi");
      }

      state=0;
      introBar=0;
      selectPending=0;
      soundOff=0;
      menuIndex=1;
      // Reads the saved table; if it is null or malformed, parseSettings catches the exception and
      // the defaults remain, possibly partly overwritten.
      settingsString = RecordStorage.getValue();


   parseSettings(settingsString);

       // Runs on the timer thread and ticks only the component that matches state, so each screen
       // advances only while it is shown.
       TimerTask task = new TimerTask(){

  public final void run(){
    if(state==10){
         gameCanvas.tick();
         tickCount++;
    }

else if(state==15){
         submitForm.tick();
        }

 else if(state==16){
         hallForm.poll();
         }


else{
         menuCanvas.tick();
         tickCount++;
    }

  }
};

// Ticks start at once and repeat every 50 ms.
timer = new Timer();
timer.schedule(task,0,50);

     display.setCurrent(menuCanvas);
    }

        public final void pauseApp() { }

       public final void destroyApp(boolean unconditional) { }

        // Splits text into lines of at most lLength chars, preferring '#' breaks, then spaces; stores end offsets in vOut.
        public final void wrapText(String text,Vector vOut,int lLength )
             {
             // Each pass cuts the first line from text and appends its end offset, counted in the
             // original string, to vOut; the pass where the remaining text fits stores the final
             // offset and stops.
             String line=null;
             String remaining=null;
             boolean lastLine=false;
             int  lastLineStart=0;
             int  lineStart=0;
             int breakPoint=0;
             boolean hashBreak=true;
             for(int lineIndex=0;lastLine==false;lineIndex++)
            {
              if(text.length()>lLength)
                {
                  breakPoint=lLength;
            line=text.substring(0,breakPoint+1);
            if(lineIndex!=0)
            lineStart=((Integer)vOut.elementAt(lineIndex-1)).intValue();

            // First looks back from lLength for a '#'; if none is found before index 0, it
            // restarts at lLength and switches to looking for spaces.
            while(line.charAt(breakPoint)!='#'&&hashBreak==true)
            {
              breakPoint--;
              if (breakPoint<=0)
              {
              breakPoint=lLength;
              hashBreak=false;
              }
            }

          // Looks back for a space; with none, the line is cut hard at lLength.
          while (((line.charAt(breakPoint))!=' ') && (hashBreak==false))
         {
                 breakPoint--;
                 if (breakPoint<=0){
                         breakPoint = lLength;
                         break;
                    }
         }

            // With lLength 20 and text "LOVE is in the air! After...", no '#' appears in the first
            // 21 chars and the last space is at 19, so 20 is stored and the next pass starts at
            // "After".
            remaining= text.substring(breakPoint+1, text.length());
            text=remaining;

             // A '#' break adds 2 to cover the line and the marker, a space break adds 1; later
             // lines add the previous end offset.
             if(lineIndex==0)
            if(hashBreak==true)

            vOut.addElement(new Integer(breakPoint+2));
            else    vOut.addElement(new Integer(breakPoint+1));
           else if(hashBreak==true)
           vOut.addElement(new Integer(lineStart +breakPoint+2));
           else    vOut.addElement(new Integer(lineStart +breakPoint+1));

                 } //end of outer-if
                    else{

            // The last line's end is the previous offset plus its length minus 1, allowing for the
            // space appended after every pass.
            lastLineStart=((Integer)vOut.elementAt(lineIndex-1)).intValue();

            vOut.addElement(new Integer(lastLineStart+text.length()-1));
            lastLine=true;
            vOut.trimToSize();

            }

            // Trimming and then appending one space prepares the remaining text for the next pass.
            text=text.trim();
            hashBreak=true;
            text=text.concat(" ");
            }

         }


/**
 * Expects name0@score0/name1*score1~name2^score2(name3)score3!name4#score4%name5&score5, the
 * layout NameEntryForm writes. Each delimiter is found by its first occurrence, so names must not
 * contain any of them for the fields to line up.
 */
final void parseSettings(String daString)
	{
            try
            {

          playerNames[0] = daString.substring(0, daString.indexOf('@'));
          playerScores[0] = Integer.parseInt(daString.substring(daString.indexOf('@') + 1, daString.indexOf('/')));
	   playerNames[1] = daString.substring(daString.indexOf('/') + 1, daString.indexOf('*'));
	   playerScores[1] = Integer.parseInt(daString.substring(daString.indexOf('*') + 1, daString.indexOf('~')));
	   playerNames[2] = daString.substring(daString.indexOf('~') + 1, daString.indexOf('^'));
	   playerScores[2] = Integer.parseInt(daString.substring(daString.indexOf('^') + 1, daString.indexOf('(')));
          playerNames[3] = daString.substring(daString.indexOf('(') + 1, daString.indexOf(')'));
	   playerScores[3] = Integer.parseInt(daString.substring(daString.indexOf(')') + 1, daString.indexOf('!')));
          playerNames[4] = daString.substring(daString.indexOf('!') + 1, daString.indexOf('#'));
	   playerScores[4] = Integer.parseInt(daString.substring(daString.indexOf('#') + 1, daString.indexOf('%')));
          playerNames[5] = daString.substring(daString.indexOf('%') + 1, daString.indexOf('&'));
	   playerScores[5] = Integer.parseInt(daString.substring(daString.indexOf('&') + 1, daString.length()));

           }
             catch (Exception e) {
			 System.out.println("Here is an exception in reading Game settings" + e);
                        }

         }


/**
 * Bubble sort into descending order, moving each name with its score; it stops after a pass
 * without swaps, and equal scores keep their order, so a new tie stays below the old entry.
 */
public final void sortScores()
     {
       for (int i = 0; i < playerScores.length; i++)
       {
         swapCount = 0;
         for (int j = 0; j < playerScores.length - i - 1; j++)
        {
           if (playerScores[(j)] < playerScores[(j + 1)])
            {
                swapScore = playerScores[(j)];
                swapName = playerNames[(j)];
               playerScores[(j)] = playerScores[(j + 1)];
               playerNames[(j)] = playerNames[(j + 1)];

              playerScores[(j + 1)] = swapScore;
              playerNames[(j + 1)] = swapName;
               swapCount++;
           }
         }
         if (swapCount == 0)
           break;
      }
      }

        /**
         * Makes the result tune play again and restarts the bar counter.
         */
        public final void resetIntro()
        {
        firstFrame=true;
        introBar=0;
        }

        /**
         * Sets the text layout and wraps the four help texts at 20 chars before their '#' marks
         * are replaced with spaces; it is called when the loading bar completes.
         */
        public final void initLayout()
    {
        listY=30;
        titleY=5;
        lineHeight=12;
        listTop=titleY+22;
        scrollOffset=0;
        scrollStatus=0;
        textX=10;
        cursorY=listTop;
        lineWidth=20;
        scrollStep=6;
        listHeight=lineHeight*scrollStep;

        wrapText(helpTexts[0],game2playLines,lineWidth);
        wrapText(helpTexts[1],how2playLines,lineWidth);
        wrapText(helpTexts[4],hallOfFameLines,lineWidth);
        wrapText(helpTexts[5],aboutLines,lineWidth);
     for(int t=0;t<helpTexts.length;t++)
        helpTexts[t]=helpTexts[t].replace('#',' ');

    }

/**
 * Loads tunes 0 through n inclusive.
 */
public final void  loadSounds(int n)
{
for(int f=0;f<=n;f++)
{
      sounds[f]=loadSound(this, soundFiles[f], soundBuffer);
}
}

/**
 * Stops all four tunes first, so only one ever plays; if the requested one is still reported as
 * playing it is not restarted.
 */
public final void playSound(int sNum,int soundVolume)
{
if(soundOff==0)
{
for(int f=0;f<=3;f++)
{ sounds[f].stop();
}
sounds[sNum].setGain(soundVolume);
if(sounds[sNum].getState()!=Sound.SOUND_PLAYING)
{
sounds[sNum].play(1);
}
}

}


//for scrolling

int scrollOffset;




/**
 * Mode 1 moves cursorY unless cursorLocked; mode 2, the only mode used by keyPressed, shifts
 * scrollOffset, which the next drawWrappedText call reads.
 */
public final void moveCursor(int mode,int offset)
{
switch (mode)
{
case 1:
if (!cursorLocked)      //cursormovement
{
cursorY=cursorY+offset;

    if(state!=6){
    // Row counts of 1 divided by lineWidth 20 give 0, so with titleY 5 and lineHeight 12 the test
    // is cursorY+10 == 22, and at cursorY 12 the cursor jumps to screenHeight-30.
    if ((cursorY+(pageRowCounts[state-3])/lineWidth*lineHeight)+10 ==titleY+lineHeight+5)
    {cursorY=screenHeight-30;
    return;
}}

else  if(state==6)
{if ((cursorY+(pageRowCounts[2]/lineWidth*lineHeight)+10) ==titleY+lineHeight+5)
{cursorY=screenHeight-30;
return;

}
}
return;

}
return;

case 2: //scrolling

	scrollOffset=scrollOffset+offset;
	break;


default:
 break;

}

}


/**
 * Draws the one arrow image turned to face the given way; any other rot draws nothing, and size
 * only shifts the image by half its value.
 */
public final void drawArrow(DirectGraphics  dg, int x, int y, int size,int rot)
	{

	switch(rot)
	{
		case 0:
		dg.drawImage(arrowImage,x,y+(size/2),20,0);
		break;

		case 90:

           dg.drawImage(arrowImage,x,y,20,DirectGraphics.ROTATE_270);
		break;

		case 180:

		dg.drawImage(arrowImage,x,y+(size/2),20,DirectGraphics.FLIP_HORIZONTAL);
		break;
		case 270:
		dg.drawImage(arrowImage,x-(size/2),y,20,DirectGraphics.ROTATE_90);
		break;
	}
	}

// Canvas driven by the timer task.
abstract class TickCanvas extends FullCanvas
{
/**
 * Called from the timer thread about every 50 ms while its screen is the one the timer task
 * selects.
 */
public abstract void tick();
}


/**
 * Asks for a name of up to 7 characters, then ranks, saves and optionally submits the last score.
 */
final class NameEntryForm extends Form implements CommandListener
{

private Command okCommand;
private Command cancelCommand;


NameEntryForm(){
super("Enter Your Name");

okCommand= new Command("OK", Command.SCREEN, 1);
cancelCommand= new Command("Cancel", Command.CANCEL, 1);

// Assigned to the outer field, so each new form replaces the field the outer code sees.
nameField= new TextField("Your name:","",7,TextField.ANY);

this.addCommand(okCommand);
this.addCommand(cancelCommand);

this.append(nameField);
this.setCommandListener(this);
}

public void commandAction(Command c,Displayable d){
if (c==okCommand) {



 // An empty name leaves the form open and changes nothing.
 if(nameField.getString().length() != 0)
  {
  playerName=nameField.getString();
  playerScores[5] = score;
  playerNames[5] = playerName;
  // The new result goes into scratch slot 5 and the sort moves it to its rank; the lowest of the
  // six ends up in slot 5.
  sortScores();
  // Written in the layout parseSettings reads back on the next start.
  settingsString = playerNames[0] + "@" + playerScores[0] + "/" + playerNames[1] +
  "*" + playerScores[1] + "~" + playerNames[2] + "^" + playerScores[2] + "(" + playerNames[3]
  + ")" + playerScores[3] + "!" + playerNames[4] + "#" + playerScores[4] + "%" + playerNames[5] + "&" + playerScores[5];

RecordStorage.saveValue(settingsString);
 introTicks=0;
 selectPending=0;
 resultType=1;
 // After a Yes on the prompt the submit form takes over with state 15; otherwise control returns
 // to the main menu.
 if(submitWanted)
{
  submitForm=new SubmitScoreForm();
  state=15;
  System.out.println("Scorein yess==true:"+score);
  submitForm.setScore(score,playerName);
  display.setCurrent(submitForm);
 }

  else
  {
  state=2;
  display.setCurrent(menuCanvas);
  }

 }


}
else if (c==cancelCommand)
{


 // Cancel returns to the menu without saving anything.
 state=2;
 display.setCurrent(menuCanvas);

}
}

}

/**
 * Downloads and lists the online top ten; the timer calls poll while state is 16.
 */
final class HallOfFameForm extends Form implements CommandListener
{
/**
 * Counts ticks after the form is shown: at 1 it shows a wait message, at 10 it fetches, and at 0
 * it has stopped counting.
 */
int waitTicks;
 private String raw;
private String[][] cells;

private Command backCommand;
private Alert errorAlert;

HallOfFameForm()
{
super("Hall of fame");


backCommand= new Command("Back", Command.BACK, 1);
errorAlert = new Alert("Connection Error");
errorAlert.setString("Couldn't retrieve data from the server.");
errorAlert.setType(AlertType.ERROR);
errorAlert.setTimeout(3000);

this.setCommandListener(this);

}

/**
 * The fetch runs nine ticks after the message is added, which gives the form time to show before
 * the blocking download.
 */
public final void poll(){
     if(waitTicks==10){fetch();
}

        if(waitTicks==1)
        {
         this.append("Please wait while retrieving online scores...");
        }

        if(waitTicks>0 )
        waitTicks++;

}


public final void fetch()
{
   InputStream is = null;
   HttpConnection  conn = null;
   try
   {
     cells=new String [11][2];
     raw="";
     // The server base comes from the Score-Server application property.
     String url=getAppProperty("Score-Server")+"/wapsite/ShowScore.asp?game=Valentinedayinparis&series=40&top=10";

    conn=(HttpConnection)  Connector.open(url);
    is=conn.openInputStream();
    conn.getType();
     int len =  (int) conn.getLength();
	conn.getResponseCode();

   // With a known length the body is read in one go; otherwise it is read a byte at a time until
   // end of stream. Each byte becomes one char, so only single-byte text maps.
   if (len > 0)
        {
            byte[] data = new byte[len];
            new DataInputStream(is).readFully(data);
            for(int count=0;count<data.length;count++)
            { raw+=(char)data[count];
            }
        }

        else
        {
        int ch;
        raw="";

            while ((ch = is.read()) != -1){
             raw = raw + (char) ch;
            }
         }

parse();

        }
        catch(Exception e)
        {
        // Any failure returns to the main menu behind a 3-second error alert and empties the form.
        state=2;
        display.setCurrent(errorAlert,menuCanvas);
         while( this.size()>0)
            this.delete(this.size()-1);
         e.printStackTrace();

        }
        finally
        {
         try{
          if(is!=null) is.close();
          if(conn!=null) conn.close();
         }
         catch(Exception e){}
        }

}

// Response rows are name~~score~~name~~score...
private final void parse()
{
// Splits the body on "~~" into name and score cells, alternating columns and starting a new row
// after each score. "Ann~~120~~Bob~~95" gives rows {Ann,120} and {Bob,95}.
try{
    // Removes the wait message added by poll.
    this.delete(0);
    int i=0;
    int row=0;
    int column=0;
    cells[0][0]="";
    for(i=0;i<raw.length();i++)
     {
       if((raw.charAt(i)=='~')&&(raw.charAt(i+1)=='~'))
       {
       if(column==1){
        row++;
        column=0;
        }
       else{
        column++;
        }
        cells[row][column]="";
        i++;
       }
       else {
         cells[row][column]=cells[row][column]+ raw.charAt(i);
            }
     }
      try{
       while( this.size()>0)
        {
        this.delete(this.size()-1);
        }
       this.append("Top 10 scores\n");
      for(int x=0; x<10;x++){
     // Lists up to ten rows, skipping rows whose name was never filled.
     if((cells[x][0]!=null)&&((cells[x][0].length()!=0)||(cells[x][1]!=null)))
      {
      this.append(""+(x+1)+". "+cells[x][0]+" - "+cells[x][1]+"\n");
      } }

      }


       catch(Exception e)
       {
          e.printStackTrace();
         }

          // Back appears only after a parse, and waitTicks 0 stops poll from counting.
          this.addCommand(backCommand);
          waitTicks=0;
        }
     catch(Exception e)
      {
     }
   }

/**
 * Back clears the list so a later visit starts empty.
 */
public final void commandAction(Command c,Displayable d){

 if(c==backCommand){
state=2;
selectPending=0;
display.setCurrent(menuCanvas);
 while( this.size()>0)
    this.delete(this.size()-1);
this.removeCommand(backCommand);
 }
}

}

/**
 * Sends one score to the server; OK and Try Again start a 10-tick delay, and the timer ticks it
 * while state is 15.
 */
final class SubmitScoreForm extends Form implements CommandListener{

private String name;
private  int score;
/**
 * 0 when idle; once set to 1 it counts up each tick, and the submit fires when it reaches 10.
 */
public int pending;
/**
 * Only the first OK or retry press after setScore or a failure starts a submit; later presses just
 * raise the count.
 */
private int attempts;

private Command okCmd;
private Command retryCmd;
private Command cancelCmd;



SubmitScoreForm() {
super("Submit Points");

okCmd=new Command("OK",Command.SCREEN,1);
retryCmd=new Command("Try Again",Command.SCREEN,1);
cancelCmd=new Command("Cancel",Command.CANCEL,1);

this.addCommand(cancelCmd);
this.setCommandListener(this);
}
public final void tick() {
if(pending > 0) pending++;
if(pending == 10){
submit();

                }
}

/**
 * Only the HTTP response code is fetched; any code counts as success and returns to the main menu.
 */
public final void submit(){
HttpConnection conn=null;
try{

// Spaces in the name become underscores; other characters go into the query as typed.
String url = getAppProperty("Score-Server") + "/wapsite/SubmitScore.asp?game=Valentinedayinparis" + "&name=" + name.replace(' ','_') + "&score=" + score +
"&series=40";
conn=(HttpConnection)Connector.open(url);
conn.getResponseCode();

while( this.size()>0)
this.delete(this.size()-1);

this.removeCommand(okCmd);
this.removeCommand(retryCmd);
state=2;
display.setCurrent(menuCanvas);

   }


catch(Exception e)

{
// On failure the form shows only "Connection Failed", swaps OK for Try Again and resets attempts
// so a retry is accepted.
e.printStackTrace();
this.removeCommand(okCmd);
this.addCommand(retryCmd);
       while( this.size()>=1)
       this.delete(this.size()-1);
attempts = 0;
this.append("Connection Failed\n");

   }
finally
{
try{
if(conn!=null) conn.close();
}
catch(Exception e){}
}

}

/**
 * Cancel clears the form and returns to the menu; OK and Try Again only start the delayed submit.
 */
public final void commandAction(Command c,Displayable d) {

if(c==cancelCmd) {
while( this.size()>0)
this.delete(this.size()-1);

this.removeCommand(okCmd);
this.removeCommand(retryCmd);
state=2;
display.setCurrent(menuCanvas);
attempts = 0;
return;
                 }

if(c==okCmd) {
attempts++;

if(attempts == 1) {
pending=1;
this.append("Submiting your score please wait...");
}

}

   else if(c==retryCmd){
   // Keeps the failure line, which is the form's only item, and adds the wait message below it.
   attempts++;
   if(attempts == 1) {
   pending=1;
    while( this.size()>1)
    this.delete(this.size()-1);
   this.append("Submiting your score please wait...");
}

}

}

/**
 * Prepares a fresh submission: it resets both counters, shows the name and score, and offers OK.
 */
public final void setScore(int n,String daName){
score=n;
pending = 0;
attempts = 0;
name= new String(daName);
this.append("Name "+daName+"\nScore "+n+"\n");
this.addCommand(okCmd);
}

}
}
