/*
 * Command-line driver for the CSS support: it installs an application, creates a project, parses
 * one file with CssParser.parseFile and runs one mode chosen by the arguments. By default it
 * prints each declaration with a validity verdict and its colors, and an extra offset argument
 * lists the completion variants there. --format prints the formatting block tree, and --pick hands
 * the color at an offset to CssColorPickerUtil.changeColor and prints the text once no window is
 * showing. --settings shows the CSS code style page in a modal dialog and prints the options
 * applied from it.
 */
package example;

import com.intellij.css.util.color.CssColor;
import com.intellij.css.util.color.CssColorPickerUtil;
import com.intellij.css.util.color.CssColorTextUtilKt;
import com.intellij.formatting.Block;
import com.intellij.lang.css.CssFileType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.psi.css.codeStyle.CssCodeStylePanel;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssParser;
import com.intellij.psi.css.impl.util.CssColorPsiUtil;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder;
import com.intellij.psi.css.impl.util.table.CssElementDescriptorFactory;
import com.intellij.psi.util.PsiTreeUtil;

import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Plays the host for the CSS support: creates the application and a project, parses a CSS file
 * and shows what each part computes from it.
 */
public final class CssExample {
  public static void main(String[] args) throws Exception {
    ApplicationManager.setApplication(new ApplicationImpl());
    Project project = new Project();
    // --settings is checked before the usage test, so it needs no file and never parses anything.
    if (args.length == 1 && args[0].equals("--settings")) {
      settings();
      return;
    }
    boolean format = args.length == 2 && args[0].equals("--format");
    boolean pick = args.length == 3 && args[0].equals("--pick");
    // Rejects counts outside 1 to 3, three arguments without --pick, and a first argument starting
    // with "--" that the count does not suit; "--format" alone fails the last test and exits with
    // status 2, while "a.css 10" passes and means completion.
    if (args.length < 1 || args.length > 3 || args.length == 3 && !pick || args[0].startsWith("--") && !format && !pick) {
      System.err.println("usage: FILE | FILE OFFSET | --format FILE | --pick FILE OFFSET | --settings");
      System.exit(2);
    }
    String path = format || pick ? args[1] : args[0];
    PsiFile file = CssParser.parseFile(project, Files.readString(Path.of(path)));
    if (format) printBlock(CssFormattingModelBuilder.createRootBlock(file), "", file.getText());
    else if (pick) pick(file, Integer.parseInt(args[2]));
    else if (args.length == 2) complete(file, Integer.parseInt(args[1]));
    else describe(file);
  }

  private static void describe(PsiFile file) {
    for (CssDeclaration declaration : collect(file, CssDeclaration.class)) {
      CssTermList value = PsiTreeUtil.getChildOfType(declaration, CssTermList.class);
      String name = propertyName(declaration);
      CssPropertyDescriptor descriptor = CssElementDescriptorFactory.getDescriptor(name);
      // A property without a descriptor is unknown; a known one is invalid when it has no term
      // list or isValidValue rejects it.
      String verdict = descriptor == null ? "unknown property" : value != null && descriptor.isValidValue(value) ? "valid" : "invalid value";
      int line = file.getText().substring(0, declaration.getTextOffset()).split("\n", -1).length;
      System.out.println(line + ": " + name + " = " + (value == null ? "" : value.getText()) + "  [" + verdict + "]");
      for (CssTerm term : collect(declaration, CssTerm.class)) {
        // Only terms CssColorPsiUtil counts as colors are listed; those whose color cannot be
        // computed print "not a valid color".
        if (!CssColorPsiUtil.isColorTerm(term)) continue;
        CssColor color = CssColorPsiUtil.getColor(term);
        System.out.println("    " + term.getText() + " -> " + (color == null ? "not a valid color" :
                           CssColorTextUtilKt.toHexString(color) + ", " + CssColorTextUtilKt.toModernSyntax(color, true)));
      }
    }
  }

  /**
   * Finds the leaf at the offset and its enclosing declaration, the leaf itself included; when
   * there is none, the loop looks back through the leaf's earlier siblings for a declaration.
   */
  private static void complete(PsiFile file, int offset) {
    PsiElement element = file.findElementAt(offset);
    PsiElement declaration = PsiTreeUtil.getParentOfType(element, CssDeclaration.class, false);
    for (PsiElement e = element; declaration == null && e != null; e = e.getPrevSibling()) {
      if (e instanceof CssDeclaration) declaration = e;
    }
    CssPropertyDescriptor descriptor = declaration == null ? null : CssElementDescriptorFactory.getDescriptor(propertyName(declaration));
    if (descriptor == null) {
      System.out.println("no property value at offset " + offset);
      return;
    }
    System.out.println(propertyName(declaration) + ":");
    Arrays.stream(descriptor.getVariants(element)).map(String::valueOf).sorted().forEach(v -> System.out.println("  " + v));
  }

  private static void pick(PsiFile file, int offset) throws InterruptedException {
    CssTerm term = CssColorPsiUtil.getColorTerm(file.findElementAt(offset));
    CssColor color = CssColorPsiUtil.getColor(term);
    if (color == null) {
      System.out.println("no color at offset " + offset);
      return;
    }
    PsiElement first = term.getFirstChild();
    // A term that starts with a named function uses the notation for that name, which is null when
    // no notation matches; any other term is given RGB.
    PsiElement functionName = first instanceof CssFunction ? ((CssFunction)first).getFunctionNameElement() : null;
    ColorDeclarationType type = functionName != null ? ColorDeclarationType.fromColorTerm(functionName) : ColorDeclarationType.RGB;
    // The loop after this polls every 200 ms until no window is showing, so the file text is
    // printed only once those windows are closed.
    CssColorPickerUtil.changeColor(new Editor(file.getProject(), new JPanel()), CssColor.toJavaAwtColor(color), type, term);
    while (Arrays.stream(Window.getWindows()).anyMatch(Window::isShowing)) Thread.sleep(200);
    System.out.print(file.getText());
  }

  private static void settings() throws Exception {
    CodeStyleSettings settings = new CodeStyleSettings();
    CssCodeStylePanel page = new CssCodeStylePanel(settings, CssCodeStyleSettings.class, CssFileType.INSTANCE);
    page.reset(settings);
    JDialog window = new JDialog((JDialog)null, "CSS Code Style", true);
    window.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    window.add(page.getPanel());
    window.pack();
    // A modal dialog's setVisible returns only after the dialog closes, so apply then reads the
    // values left on the page.
    window.setVisible(true);
    page.apply(settings);
    CssCodeStyleSettings css = settings.getCustomSettings(CssCodeStyleSettings.class);
    for (Field field : CssCodeStyleSettings.class.getFields()) System.out.println(field.getName() + " = " + field.get(css));
    System.exit(0);
  }

  /**
   * Prints the tree depth-first, indenting two more spaces per level; text over 40 characters is
   * cut to 40 plus "...", and newlines print as \n so each block stays on one line.
   */
  private static void printBlock(Block block, String indent, String text) {
    String blockText = text.substring(block.getTextRange().getStartOffset(), block.getTextRange().getEndOffset());
    System.out.println(indent + block + "  " + (blockText.length() > 40 ? blockText.substring(0, 40) + "..." : blockText).replace("\n", "\\n"));
    for (Block child : block.getSubBlocks()) printBlock(child, indent + "  ", text);
  }

  /**
   * Joins the text of every child before the first colon and trims it, so " color : red" gives
   * "color"; with no colon the whole declaration text is used.
   */
  private static String propertyName(PsiElement declaration) {
    StringBuilder name = new StringBuilder();
    for (PsiElement child = declaration.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode().getElementType() == CssElementTypes.CSS_COLON) break;
      name.append(child.getText());
    }
    return name.toString().trim();
  }

  /**
   * Collects in pre-order: the root first when it matches, then each child's subtree in order.
   */
  private static <T> List<T> collect(PsiElement root, Class<T> c) {
    List<T> result = new ArrayList<>();
    if (c.isInstance(root)) result.add(c.cast(root));
    for (PsiElement child : root.getChildren()) result.addAll(collect(child, c));
    return result;
  }
}
