/*
 * Holds a textbook edition's name and id, with equality and hashing defined by both fields.
 */
package com.rennofen.android.entity;

public class Book extends BaseDate{
    private String editionName;
    private int editionId;

    public String getEditionName() {
        return editionName;
    }

    public void setEditionName(String editionName) {
        this.editionName = editionName;
    }

    public int getEditionId() {
        return editionId;
    }

    public void setEditionId(int editionId) {
        this.editionId = editionId;
    }

    /**
     * Compares with getClass rather than instanceof, so an instance of a subclass never equals a
     * plain Book.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Book book = (Book) o;

        if (editionId != book.editionId) return false;
        return editionName.equals(book.editionName);

    }

    @Override
    public int hashCode() {
        // Combines the name's hash h with the id, so id 7 gives 31*h + 7. This matches equals,
        // which uses both fields.
        int result = editionName.hashCode();
        result = 31 * result + editionId;
        return result;
    }

    @Override
    public String toString() {
        return "Book{" +
                "editionName='" + editionName + '\'' +
                ", editionId=" + editionId +
                '}';
    }

    public Book(String editionName, int editionId) {
        this.editionName = editionName;
        this.editionId = editionId;
    }

    /**
     * Leaves editionName null and editionId zero, for setters or a deserializer to fill.
     */
    public Book() {
    }
}
