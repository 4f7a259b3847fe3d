/*
 * RecyclerView adapter base that keeps items in a list, plus an optional click listener that
 * subclasses wire to their view holders. The add, addAll and remove methods change the list
 * without notifying the RecyclerView, so callers must call a notify method afterwards; only clear
 * notifies by itself. The list starts non-null, so the null checks spread through the methods do
 * not trigger in the shown code.
 */
package com.rennofen.android.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class IRecyclerAdapter<T,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>{
    private List<T> infos=new ArrayList<>();
    protected OnItemCLickListener onItemCLickListener;
   public interface OnItemCLickListener {
       void onItemClick(int position, View v);
     }

    public IRecyclerAdapter(OnItemCLickListener onItemCLickListener) {
        this.onItemCLickListener = onItemCLickListener;
    }

    public void add(int location, T item){
        if(this.infos==null){
            this.infos=new ArrayList<>();
        }
        this.infos.add(location,item);
    }
    /**
     * This method adds one new item at the end of the array.
     *
     * @param newItem A item to enter.
     */
    public void add(T newItem) {
        if (this.infos == null) {
            this.infos = new ArrayList<>();
        }
        this.infos.add(newItem);
    }
    /**
     * Behaves the same as addAll(List); a null list is ignored.
     */
    public void add(List<T>arrayList){
        if(this.infos==null)
            this.infos=new ArrayList<>();

        if(arrayList==null)
            return;
        this.infos.addAll(arrayList);
    }
    /**
     * Inserts the whole list starting at location and shifts later items right; location must be
     * from 0 to the current size, e.g. 0 to 3 when there are 3 items.
     */
    public void add(int location, List<T> arrayList){

        if(this.infos==null)
            this.infos=new ArrayList<>();

        if(arrayList==null)
            return;
        this.infos.addAll(location,arrayList);
    }
    public void addAll(List<T> arrayList){

        if(this.infos==null)
            this.infos=new ArrayList<>();

        if(arrayList==null)
            return;
        this.infos.addAll(arrayList);
    }

    public void addAll(int location,List<T> arrayList) {

        if(this.infos==null){

            this.infos=new ArrayList<>();

        }


        if(arrayList==null)
            return;

        this.infos.addAll(location,arrayList);

    }
    /**
     * Removes only the first item equal to object, if there is one.
     */
    public void remove(T object){

        if(this.infos==null){

            this.infos=new ArrayList<>();

        }

        this.infos.remove(object);
    }
    public void removeAll(List<T> arrayList){
        if(this.infos==null){
            this.infos=new ArrayList<>();
        }
        if(arrayList==null)
            return;
        this.infos.removeAll(arrayList);
    }
    /**
     * Removes by index and shifts later items left; an index outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    public void remove(int location){
        if(this.infos==null){
            this.infos=new ArrayList<>();
            return;
        }
        this.infos.remove(location);
    }
    public void clear(){
        if(this.infos==null)
            return;
        infos.clear();
        notifyDataSetChanged();
    }
    public List<T> getInfos(){

        if(this.infos==null){

            this.infos=new ArrayList<>();
        }
        return infos;
    }
    /**
     * Throws for an index outside the list.
     */
    public T getItem(int location){
        return infos.get(location);
    }
    public int getCount(){
        return infos==null?0:infos.size();
    }
    protected void setOnItemCLickListener(OnItemCLickListener listener){

        this.onItemCLickListener=listener;
    }
}
