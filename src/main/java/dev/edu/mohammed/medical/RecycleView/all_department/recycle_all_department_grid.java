/*
 * Declares a public class in this package with no members of its own.
 */
package dev.edu.mohammed.medical.RecycleView.all_department;

public class recycle_all_department_grid
{
}
