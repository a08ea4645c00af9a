/*
 * Holds one eagerly created, process-wide confirm-mode flag, volatile so that a write on one
 * thread is seen by readers on others.
 */
package de.lordetor.common;

public class ConfirmStateHolder
{
    public static ConfirmStateHolder instance = new ConfirmStateHolder();
    public volatile boolean inConfirmMode;


    @Override
    public String toString()
    {
        final StringBuffer sb = new StringBuffer("ConfirmStateHolder{");
         sb.append("inConfirmMode=").append(inConfirmMode);
        sb.append('}');
        return sb.toString();
    }
}
