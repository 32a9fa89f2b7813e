package androidx.test.ext.junit;

public final class R {
  private R() {}

  public static final class style {

    private style() {}

    public static int WhiteBackgroundDialogTheme = 2131624259;
    public static int WhiteBackgroundTheme = 2131624260;
  }
}
