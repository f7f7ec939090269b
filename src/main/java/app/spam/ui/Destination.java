/*
 * Two screens the UI can show: the inbox and the settings.
 */
package app.spam.ui;

public enum Destination {
    INBOX,
    SETTINGS
}
